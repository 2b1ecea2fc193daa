/*
 * Runs a static Mc method on a stored Mc: mode 0 calls b, mode 1 calls a, and any other mode calls
 * c.
 */
package app.dispatch2;

import com.inmobi.media.Mc;

public final class ManagerActionRunnable implements Runnable {
	public final int mode;
	public final Mc target;

	public ManagerActionRunnable(Mc target, int mode) {
		this.mode = mode;
		this.target = target;
	}

	public final void run() {
		switch (mode) {
			case 0:
				Mc.b(target);
				return;
			case 1:
				Mc.a(target);
				return;
			default:
				Mc.c(target);
				break;
		}
	}
}
