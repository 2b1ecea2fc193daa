/*
 * Routes a view pre-draw callback by kind: 0 returns w3_2.a's result, while other kinds launch a
 * tracking coroutine for a ViewDrawTracker on the main dispatcher.
 */
package app.dispatch2

import ads.core.ViewDrawTracker
import ads.core.ViewDrawTrackerExceptionHandler
import ads.core.ViewDrawTrackerTask
import android.view.ViewTreeObserver
import com.inmobi.media.w3_2
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class PreDrawListener(@JvmField val owner: Any, @JvmField val kind: Int) : ViewTreeObserver.OnPreDrawListener {
    override fun onPreDraw(): Boolean = when (kind) {
        0 -> w3_2.a(owner as w3_2)
        else -> {
            val tracker = owner as ViewDrawTracker
            // Start the tracking job only once
            if (tracker.job == null) {
                @Suppress("UNCHECKED_CAST")
                tracker.job = CoroutineScope(Dispatchers.Main).launch(
                    ViewDrawTrackerExceptionHandler(CoroutineExceptionHandler.Key),
                    block = ViewDrawTrackerTask(tracker, null) as suspend CoroutineScope.() -> Unit
                )
            }
            // Returning true lets the pending draw go ahead.
            true
        }
    }
}
