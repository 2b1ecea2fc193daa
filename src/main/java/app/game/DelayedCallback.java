/*
 * Runnable wrapper that calls a ThrowingRunnable through AppHelper.callSafely with true. Every
 * kind value, unknown ones included, takes the same path, so kind only tells instances apart.
 */
package app.game;

import app.progression.ThrowingRunnable;

public final class DelayedCallback implements Runnable {

	public final int kind;
	public final ThrowingRunnable callback;

	public DelayedCallback(ThrowingRunnable callback, int kind) {
		this.kind = kind;
		this.callback = callback;
	}

	@Override
	public void run() {
		switch (kind) {
		case 0:
			AppHelper.callSafely(callback, true);
			break;
		case 1:
			AppHelper.callSafely(callback, true);
			break;
		case 2:
			AppHelper.callSafely(callback, true);
			break;
		case 3:
			AppHelper.callSafely(callback, true);
			break;
		default:
			AppHelper.callSafely(callback, true);
			break;
		}
	}
}
