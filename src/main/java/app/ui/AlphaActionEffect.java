/*
 * Fades the parent widget's alpha to a target over a duration, using the step's interpolation.
 * ActionEffect.execute decides whether the next step waits for the fade to end.
 */
package app.ui;

import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.scenes.scene2d.Action;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;

public final class AlphaActionEffect extends ActionEffect {
	public final float alpha;
	public final float duration;

	public AlphaActionEffect(float alpha, float duration, Interpolation interpolation, boolean removeOnFinish) {
		super(interpolation, removeOnFinish);
		this.alpha = alpha;
		this.duration = duration;
	}

	@Override
	public Action createAction(AnimatedWidget parent) {
		Interpolation interpolation = this.interpolation;
		return Actions.alpha(alpha, duration, interpolation);
	}
}
