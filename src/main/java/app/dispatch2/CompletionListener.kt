/*
 * Routes a MediaPlayer completion callback by kind: 0 passes the owner to L8.a, while any other
 * kind casts the owner to VideoController and either reports completion or resets it.
 */
package app.dispatch2

import ads.core.VideoController
import android.media.MediaPlayer
import com.inmobi.media.L8

class CompletionListener(@JvmField val owner: Any, @JvmField val kind: Int) : MediaPlayer.OnCompletionListener {
    override fun onCompletion(player: MediaPlayer) {
        when (kind) {
            0 -> L8.a(owner as L8, player)
            else -> {
                // The owner must match kind or the cast throws. With a 10,000 ms duration the
                // threshold is 9,500 ms, so position 9,600 notifies the listener while 9,000
                // resets.
                val controller: VideoController = owner as VideoController
                // Playback counts as finished when it stopped within the last 5% of the duration
                if (controller.currentPosition >= player.duration - player.duration * 0.05) {
                    val listener = controller.listener
                    if (listener != null) listener.onPlaybackCompleted()
                } else {
                    controller.reset()
                }
            }
        }
    }
}
