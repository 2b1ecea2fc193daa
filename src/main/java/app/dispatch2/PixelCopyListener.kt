/*
 * Adapts PixelCopy's finish callback to S9.a, passing the held ref, target and result code.
 */
package app.dispatch2

import android.view.PixelCopy
import com.inmobi.media.S9
import kotlin.jvm.internal.Ref

class PixelCopyListener(@JvmField val ref: Ref.ObjectRef<*>, @JvmField val target: S9) : PixelCopy.OnPixelCopyFinishedListener {
    override fun onPixelCopyFinished(result: Int) {
        S9.a(ref, target, result)
    }
}
