/*
 * Turns stored scale settings into a new scene2d scale action on each createAction call.
 */
package app.ui;

import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.scenes.scene2d.Action;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;

/**
 * Scales the actor either relative to its current size or to an absolute value.
 */
public final class ScaleAction extends ActionEffect {

	public final float scaleX;
	public final float scaleY;
	public final float duration;
	public final int mode;

	public ScaleAction(float scaleX, float scaleY, float duration, Interpolation interpolation,
                       boolean toAbsolute, int mode) {
		super(interpolation, toAbsolute);
		this.mode = mode;
		this.scaleX = scaleX;
		this.scaleY = scaleY;
		this.duration = duration;
	}

	@Override
	public Action createAction(AnimatedWidget actor) {
		// Only mode decides here: 0 adds scaleX and scaleY to the current scale, so 0.5 on a scale
		// of 1 ends at 1.5; any other value ends exactly at scaleX and scaleY.
		switch (mode) {
			case 0: {
				return Actions.scaleBy(scaleX, scaleY, duration, interpolation);
			}
			default: {
				return Actions.scaleTo(scaleX, scaleY, duration, interpolation);
			}
		}
	}
}
