/*
 * Runs a static Q5_2 method on a stored target: modes 0, 1 and 2 pick b, e and c, and any other
 * mode picks d.
 */
package app.dispatch2;

import com.inmobi.media.Q5_2;

public final class QualityActionRunnable implements Runnable {
	public final int mode;
	public final Q5_2 target;

	public QualityActionRunnable(Q5_2 target, int mode) {
		this.mode = mode;
		this.target = target;
	}

	public final void run() {
		switch (mode) {
			case 0:
				Q5_2.b(target);
				return;
			case 1:
				Q5_2.e(target);
				return;
			case 2:
				Q5_2.c(target);
				return;
			default:
				Q5_2.d(target);
				break;
		}
	}
}
