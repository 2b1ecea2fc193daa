/*
 * Defers a call to O0_2 with a Q0_2 and a WeakReference; mode 0 uses O0_2.b and any other mode
 * uses O0_2.a, passing the reference itself rather than its referent.
 */
package app.dispatch2;

import com.inmobi.media.O0_2;
import com.inmobi.media.Q0_2;

import java.lang.ref.WeakReference;

public final class WeakRefActionRunnable implements Runnable {
	public final int mode;
	public final Q0_2 target;
	public final WeakReference ref;

	public WeakRefActionRunnable(Q0_2 target, WeakReference ref, int mode) {
		this.mode = mode;
		this.target = target;
		this.ref = ref;
	}

	public final void run() {
		switch (mode) {
			case 0:
				O0_2.b(target, ref);
				return;
			default:
				O0_2.a(target, ref);
				break;
		}
	}
}
