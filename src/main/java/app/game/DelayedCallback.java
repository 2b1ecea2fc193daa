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
		// Every kind does the same thing; kind only distinguishes the callers.
		switch (kind) {
		case 0:
			AppHelper.runSafely(callback, true);
			break;
		case 1:
			AppHelper.runSafely(callback, true);
			break;
		case 2:
			AppHelper.runSafely(callback, true);
			break;
		case 3:
			AppHelper.runSafely(callback, true);
			break;
		default:
			AppHelper.runSafely(callback, true);
			break;
		}
	}
}
