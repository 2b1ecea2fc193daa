/*
 * Defers an operation on a Q0_2 and a Ya item; mode 0 calls Q0_2.b, and every other mode calls
 * Q0_2.c, each with both values.
 */
package app.dispatch2;

import com.inmobi.media.Q0_2;
import com.inmobi.media.Ya;

public final class ItemActionRunnable implements Runnable {
	public final int mode;
	public final Q0_2 target;
	public final Ya item;

	public ItemActionRunnable(Q0_2 target, Ya item, int mode) {
		this.mode = mode;
		this.target = target;
		this.item = item;
	}

	public final void run() {
		switch (mode) {
			case 0:
				Q0_2.b(target, item);
				return;
			default:
				Q0_2.c(target, item);
				break;
		}
	}
}
