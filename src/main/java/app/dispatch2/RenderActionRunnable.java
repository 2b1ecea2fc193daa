/*
 * Defers an L8 action: mode 0 runs static L8.b on the target, and any other mode runs L8.a.
 */
package app.dispatch2;

import com.inmobi.media.L8;

public final class RenderActionRunnable implements Runnable {
	public final int mode;
	public final L8 target;

	public RenderActionRunnable(L8 target, int mode) {
		this.mode = mode;
		this.target = target;
	}

	public final void run() {
		switch (mode) {
			case 0:
				L8.b(target);
				return;
			default:
				L8.a(target);
				break;
		}
	}
}
