/*
 * Slides the renderer's ball horizontally over the action's duration, refreshing the renderer's
 * angle at each update.
 */
package app.replay;

import com.badlogic.gdx.scenes.scene2d.actions.TemporalAction;

public final class SlideAction
extends TemporalAction {

	public final Renderer target;

	public final float startX;
	public final float endX;

	public SlideAction(Renderer target, float startX, float endX) {
		this.target = target;
		this.startX = startX;
		this.endX = endX;
	}

	@Override
	public final void update(float percent) {

		Renderer screen = this.target;

		// endX acts as an offset, not a destination: with startX 200 and endX -300, the ball ends
		// at x = -100.
		float x = this.startX + this.endX * percent;
		screen.ball.setX(x);

		Renderer.refreshAngle(screen);

	}
}
