/*
 * Empties both pending-callback collections of a BaseApp2 and runs one of them: mode 0 runs
 * pendingRuns, any other mode runs pendingFallbacks.
 */
package app.game;

import java.util.AbstractCollection;

// Runs and clears the pending success (mode 0) or failure callbacks of the owner.
public final class CallbackDrainer implements Runnable {

	public final int mode;
	public final BaseApp2 owner;

	public CallbackDrainer(BaseApp2 owner, int i) {
		mode = i;
		this.owner = owner;
	}

	@Override
	public final void run() {
		switch (mode) {
			case 0: {
				BaseApp2 owner = this.owner;
				AbstractCollection<Runnable> entities = owner.pendingRuns;
				// Both fields are nulled before any callback runs, so the other collection is
				// dropped unrun and callbacks iterate a detached collection.
				owner.pendingRuns = null;
				owner.pendingFallbacks = null;
				for (final Runnable runnable : entities) {
					if (runnable != null) {
						runnable.run();
					}
				}
				return;
			}
			default: {
				BaseApp2 owner = this.owner;
				AbstractCollection<Runnable> entities2 = owner.pendingFallbacks;
				owner.pendingRuns = null;
				owner.pendingFallbacks = null;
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
