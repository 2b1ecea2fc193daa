/*
 * Runs one of five static K1_2 methods on a stored target. Modes 0 to 3 map to c, d, f and e in
 * that order, and any other mode maps to g.
 */
package app.dispatch2;

import com.inmobi.media.K1_2;

public final class ControllerActionRunnable implements Runnable {
	public final int mode;
	public final K1_2 target;

	public ControllerActionRunnable(K1_2 target, int mode) {
		this.mode = mode;
		this.target = target;
	}

	public final void run() {
		switch (mode) {
			case 0:
				K1_2.c(target);
				return;
			case 1:
				K1_2.d(target);
				return;
			case 2:
				K1_2.f(target);
				return;
			case 3:
				K1_2.e(target);
				return;
			default:
				K1_2.g(target);
				break;
		}
	}
}
