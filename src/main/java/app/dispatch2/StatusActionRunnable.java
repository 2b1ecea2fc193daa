/*
 * Carries an Mc and an ad request status into a deferred call; mode 0 calls the Mc.a overload that
 * takes the status, and other modes call the Mc.b overload.
 */
package app.dispatch2;

import com.inmobi.ads.InMobiAdRequestStatus;
import com.inmobi.media.Mc;

public final class StatusActionRunnable implements Runnable {
	public final int mode;
	public final Mc target;
	public final InMobiAdRequestStatus status;

	public StatusActionRunnable(Mc target, InMobiAdRequestStatus status, int mode) {
		this.mode = mode;
		this.target = target;
		this.status = status;
	}

	public final void run() {
		switch (mode) {
			case 0:
				Mc.a(target, status);
				return;
			default:
				Mc.b(target, status);
				break;
		}
	}
}
