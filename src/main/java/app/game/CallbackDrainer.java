package app.game;

import java.util.AbstractCollection;

// Runs and clears the pending success (mode 0) or failure callbacks of the owner.
public final class CallbackDrainer implements Runnable {

	public final int mode;
	public final CoreApp owner;

	public CallbackDrainer(CoreApp owner, int i) {
		mode = i;
		this.owner = owner;
	}

	@Override
	public final void run() {
		switch (mode) {
			case 0: {
				CoreApp owner = this.owner;
				AbstractCollection<Runnable> entities = owner.successCallbacks;
				// Both lists are cleared before the loop, so only one outcome's callbacks ever run
				// and the loop iterates a list the owner no longer holds.
				owner.successCallbacks = null;
				owner.failureCallbacks = null;
				for (final Runnable runnable : entities) {
					// Null entries are skipped.
					if (runnable != null) {
						runnable.run();
					}
				}
				return;
			}
			default: {
				CoreApp owner = this.owner;
				AbstractCollection<Runnable> entities2 = owner.failureCallbacks;
				owner.successCallbacks = null;
				owner.failureCallbacks = null;
				for (final Runnable runnable : entities2) {
					if (runnable != null) {
						runnable.run();
					}
				}
				return;
			}
		}
	}
}
