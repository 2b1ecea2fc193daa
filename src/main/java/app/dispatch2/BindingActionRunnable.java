/*
 * Defers an action on a Q0_2: modes 0 and 1 pass it to static J0_2.a and J0_2.b, and any other
 * mode calls Q0_2.d.
 */
package app.dispatch2;

import com.inmobi.media.J0_2;
import com.inmobi.media.Q0_2;

public final class BindingActionRunnable implements Runnable {
	public final int mode;
	public final Q0_2 target;

	public BindingActionRunnable(Q0_2 target, int mode) {
		this.mode = mode;
		this.target = target;
	}

	public final void run() {
		switch (mode) {
			case 0:
				J0_2.a(target);
				return;
			case 1:
				J0_2.b(target);
				return;
			default:
				Q0_2.d(target);
				break;
		}
	}
}
