/*
 * Wraps a t7_2 target so one of three static t7_2 methods can run later as a Runnable; mode 0
 * calls a and mode 1 calls d.
 */
package app.dispatch2;

import com.inmobi.media.t7_2;

public final class ActionRunnable implements Runnable {
	public final int mode;
	public final t7_2 target;

	public ActionRunnable(t7_2 target, int mode) {
		this.mode = mode;
		this.target = target;
	}

	public final void run() {
		switch (mode) {
			case 0:
				t7_2.a(target);
				return;
			case 1:
				t7_2.d(target);
				return;
			// Any other mode, including negative values, calls b.
			default:
				t7_2.b(target);
				break;
		}
	}
}
