/*
 * Routes a MediaPlayer info callback by kind, either to L8.b or to a VideoController that resets
 * on one code pairing.
 */
package app.dispatch2

import ads.core.VideoController
import android.media.MediaPlayer
import com.inmobi.media.L8

class InfoListener(@JvmField val owner: Any, @JvmField val kind: Int) : MediaPlayer.OnInfoListener {
    override fun onInfo(player: MediaPlayer, what: Int, extra: Int): Boolean = when (kind) {
        0 -> L8.b(owner as L8, player, what, extra)
        else -> {
            val controller: VideoController = owner as VideoController
            // 804 and 805 are MediaPlayer's audio and video not-playing codes, and -1004 is its
            // I/O error extra.
            if (what == 805 || what == 804) {
                if (extra == -1004) controller.reset()
            }
            true
        }
    }
}
