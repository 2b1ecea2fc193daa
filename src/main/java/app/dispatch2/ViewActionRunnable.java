/*
 * Runs a static v8_2 method on a stored target: mode 0 calls z, mode 1 calls C, and any other mode
 * calls y.
 */
package app.dispatch2;

import com.inmobi.media.v8_2;

public final class ViewActionRunnable implements Runnable {
	public final int mode;
	public final v8_2 target;

	public ViewActionRunnable(v8_2 target, int mode) {
		this.mode = mode;
		this.target = target;
	}

	public final void run() {
		switch (mode) {
			case 0:
				v8_2.z(target);
				return;
			case 1:
				v8_2.C(target);
				return;
			default:
				v8_2.y(target);
				break;
		}
	}
}
