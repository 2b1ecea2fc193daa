package app.ui;

import app.game.AppHelper;
import app.graphics.AnimatedDrawable;
import app.network.NetworkTask;
import app.ui4.ChestProgressButton;
import com.badlogic.gdx.utils.JsonValue;

public final class CleanupTask extends NetworkTask {
	public final int mode;

	public final Object targetObject;

	public CleanupTask(Object target, int mode) {
		super();
		this.mode = mode;
		this.targetObject = target;
	}

	/**
	 * Mode 0 updates the chest bar and mode 1 removes the GameState actor. Any other mode removes
	 * this task from the drawable's owner.
	 */
	public final void execute() {
		Object obj = this.targetObject;
		switch (this.mode) {
			case 0: {
				ChestProgressButton chestProgressButton = (ChestProgressButton) obj;
				chestProgressButton.updateBar();
				return;
			}
			case 1: {
				GameState game = (GameState) obj;
				game.remove();
				JsonValue.PrettyPrintSettings prettyPrintSettings = AppHelper.prettyPrintSettings;
				return;
			}
			default: {
				AnimatedDrawable animatedDrawable = (AnimatedDrawable) obj;
				// Removal is by identity, not equals().
				animatedDrawable.groupOwner.children.removeValue(this, true);
			}
		}
	}
}
