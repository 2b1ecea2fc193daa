package app.dispatch2

import ads.core.ViewDrawTracker
import ads.core.ViewDrawTrackerExceptionHandler
import ads.core.ViewDrawTrackerTask
import android.view.ViewTreeObserver
import com.inmobi.media.w3_2

class PreDrawListener(@JvmField val owner: Any, @JvmField val kind: Int) : ViewTreeObserver.OnPreDrawListener {
    /**
     * Kind 0 delegates to w3_2; any other kind requires owner to be a ViewDrawTracker.
     */
    override fun onPreDraw(): Boolean = when (kind) {
        0 -> w3_2.a(owner as w3_2)
        else -> {
            val tracker = owner as ViewDrawTracker
            // Start the tracking job only once
            if (tracker.job == null) {
                tracker.job = U8.G_2.x(
                    U8.G_2.b(Z8.p_2.a),
                    ViewDrawTrackerExceptionHandler(U8.C_2.a),
                    0,
                    ViewDrawTrackerTask(tracker, null),
                    2
                )
            }
            // Returning true lets the current draw go ahead.
            true
        }
    }
}
