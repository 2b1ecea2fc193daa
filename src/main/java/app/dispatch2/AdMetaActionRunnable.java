/*
 * Defers a call on a v8_2 together with an AdMetaInfo; mode 0 calls static B and every other mode
 * calls static x, each receiving both the target and the info.
 */
package app.dispatch2;

import com.inmobi.ads.AdMetaInfo;
import com.inmobi.media.v8_2;

public final class AdMetaActionRunnable implements Runnable {
	public final int mode;
	public final v8_2 target;
	public final AdMetaInfo info;

	public AdMetaActionRunnable(v8_2 target, AdMetaInfo info, int mode) {
		this.mode = mode;
		this.target = target;
		this.info = info;
	}

	public final void run() {
		switch (mode) {
			case 0:
				v8_2.B(target, info);
				return;
			default:
				v8_2.x(target, info);
				break;
		}
	}
}
