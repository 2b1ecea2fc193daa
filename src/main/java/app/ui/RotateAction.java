/*
 * Turns stored rotation settings into a new scene2d rotate action on each createAction call.
 */
package app.ui;

import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.scenes.scene2d.Action;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;

/**
 * Rotates the actor either relative to current angle or to an absolute value.
 */
public final class RotateAction extends ActionEffect {

	public final float rotation;
	public final float duration;
	public final int mode;

	public RotateAction(float rotation, float duration, Interpolation interpolation, boolean toAbsolute, int mode) {
		super(interpolation, toAbsolute);
		this.mode = mode;
		this.rotation = rotation;
		this.duration = duration;
	}

	@Override
	public Action createAction(AnimatedWidget actor) {
		// Only mode decides here: 0 rotates by rotation degrees from the current angle, and any
		// other value rotates to rotation as an absolute angle.
		switch (mode) {
			case 0: {
				return Actions.rotateBy(rotation, duration, interpolation);
			}
			default: {
				return Actions.rotateTo(rotation, duration, interpolation);
			}
		}
	}
}
