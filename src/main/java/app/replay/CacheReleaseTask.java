/*
 * Rebuilds a widget's icon resources when run, then loads the cue icon into them, with a
 * ViewUpdater built from the stored amount receiving the result.
 */
package app.replay;

import app.dispatch.DisposableRegistry;
import app.game.UiFactory;
import app.game2.Cue;

/**
 * Clears the widget's resources and reloads the cue icon into them.
 */
public final class CacheReleaseTask implements Runnable {

	public final PowerInputWidget widget;

	public final Cue listener;

	public final float amount;

	public CacheReleaseTask(PowerInputWidget widget, Cue listener, float amount) {
		this.widget = widget;
		this.listener = listener;
		this.amount = amount;
	}

	@Override
	public final void run() {
		final PowerInputWidget widget = this.widget;
		final DisposableRegistry resources = widget.resources;
		// Dispose then reopen, in that order, so earlier resources are released before
		// applyCueIcon registers new ones in the same registry.
		resources.dispose();
		resources.reopen();
		final ViewUpdater updater = new ViewUpdater(widget, amount, 0);

		UiFactory.applyCueIcon(listener, resources, updater);
	}

}
