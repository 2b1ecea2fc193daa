/*
 * Captures a name, flag, callback and listener so a deferred call receives them unchanged; mode 0
 * passes them to u2_2.a and every other mode passes them to u2_2.b.
 */
package app.dispatch2;

import com.inmobi.media.X1_2;
import com.inmobi.media.f5_2;
import com.inmobi.media.u2_2;

public final class AdLoadRunnable implements Runnable {
	public final int mode;
	public final String name;
	public final boolean flag;
	public final f5_2 callback;
	public final X1_2 listener;

	public AdLoadRunnable(String name, boolean flag, f5_2 callback, X1_2 listener, int mode) {
		this.mode = mode;
		this.name = name;
		this.flag = flag;
		this.callback = callback;
		this.listener = listener;
	}

	public final void run() {
		switch (mode) {
			case 0:
				u2_2.a(name, flag, callback, listener);
				return;
			default:
				u2_2.b(name, flag, callback, listener);
				break;
		}
	}
}
