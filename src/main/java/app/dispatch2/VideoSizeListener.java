/*
 * Reports video size changes to the view it was built with, casting that view to L8 for mode 0 and
 * to V6_2 for every other mode.
 */
package app.dispatch2;

import android.media.MediaPlayer;
import android.view.View;

import com.inmobi.media.L8;
import com.inmobi.media.V6_2;

public final class VideoSizeListener implements MediaPlayer.OnVideoSizeChangedListener {
	public final int mode;
	public final View view;

	public VideoSizeListener(int mode, View view) {
		this.mode = mode;
		this.view = view;
	}

	@Override
	public final void onVideoSizeChanged(MediaPlayer player, int width, int height) {
		switch (mode) {
			case 0:
				// A view of the other type throws ClassCastException on the first size change, not
				// when the listener is built.
				L8.c((L8) view, player, width, height);
				return;
			default:
				V6_2.a((V6_2) view, player, width, height);
				break;
		}
	}
}
