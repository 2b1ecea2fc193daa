/*
 * Routes a MediaPlayer error callback by kind: 0 returns L8.a's result, while other kinds log both
 * codes and reset the controller only if its resetOnError flag is set.
 */
package app.dispatch2

import ads.core.Logger
import ads.core.VideoController
import android.media.MediaPlayer
import com.inmobi.media.L8

class ErrorListener(@JvmField val owner: Any, @JvmField val kind: Int) : MediaPlayer.OnErrorListener {
    override fun onError(player: MediaPlayer, what: Int, extra: Int): Boolean = when (kind) {
        0 -> L8.a(owner as L8, player, what, extra)
        else -> {
            val controller: VideoController = owner as VideoController
            Logger.log("MediaPlayer error: error: $what extra: $extra", null)
            if (controller.resetOnError) controller.reset()
            // Returning true marks the error handled, so MediaPlayer does not then call the
            // completion listener.
            true
        }
    }
}
