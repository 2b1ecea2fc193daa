/*
 * Defers a call on a P1_2 together with an AdMetaInfo; run() passes both to static z when mode is
 * 0 and to static y otherwise.
 */
package app.dispatch2;

import com.inmobi.ads.AdMetaInfo;
import com.inmobi.media.P1_2;

public final class AdMetaTaskRunnable implements Runnable {
	public final int mode;
	public final P1_2 target;
	public final AdMetaInfo info;

	public AdMetaTaskRunnable(P1_2 target, AdMetaInfo info, int mode) {
		this.mode = mode;
		this.target = target;
		this.info = info;
	}

	public final void run() {
		switch (mode) {
			case 0:
				P1_2.z(target, info);
				return;
			default:
				P1_2.y(target, info);
				break;
		}
	}
}
