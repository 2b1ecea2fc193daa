package app.ui;

import app.game.AppHelper;
import app.anim.AnimatedDrawable;
import com.esotericsoftware.spine.AnimationState;
import app.ui4.ChestProgressButton;
import com.badlogic.gdx.utils.JsonValue;

public final class CleanupTask extends AnimationState.AnimationStateAdapter {
	public final int mode;

	public final Object targetObject;

	public CleanupTask(Object target, int mode) {
		super();
		this.mode = mode;
		this.targetObject = target;
	}

	/**
	 * Told when a track completes. Mode 0 updates the chest bar and mode 1 removes the skeleton
	 * actor. Any other mode removes this task from the drawable's animation state.
	 */
	@Override
	public final void complete(AnimationState.TrackEntry entry) {
		Object obj = this.targetObject;
		switch (this.mode) {
			case 0: {
				ChestProgressButton chestProgressButton = (ChestProgressButton) obj;
				chestProgressButton.updateBar();
				return;
			}
			case 1: {
				SkeletonActor actor = (SkeletonActor) obj;
				actor.remove();
				JsonValue.PrettyPrintSettings prettyPrintSettings = AppHelper.prettyPrintSettings;
				return;
			}
			default: {
				AnimatedDrawable animatedDrawable = (AnimatedDrawable) obj;
				// Removal is by identity, not equals().
				animatedDrawable.getAnimationState().removeListener(this);
			}
		}
	}
}
