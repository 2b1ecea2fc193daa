/*
 * Step that only waits delay seconds and has no interpolation. With removeOnFinish the next step
 * starts after the wait; without it the next step starts at once.
 */
package app.ui;

import com.badlogic.gdx.scenes.scene2d.Action;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;

public final class DelayActionEffect extends ActionEffect {
	public final float delay;

	public DelayActionEffect(float delay, boolean removeOnFinish) {
		super(null, removeOnFinish);
		this.delay = delay;
	}

	@Override
	public Action createAction(AnimatedWidget parent) {
		return Actions.delay(delay);
	}
}
