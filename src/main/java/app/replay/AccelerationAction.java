/*
 * Moves its target actor horizontally under constant acceleration, and asks the renderer to
 * refresh its angle after each step.
 */
package app.replay;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.actions.RelativeTemporalAction;

public final class AccelerationAction
extends RelativeTemporalAction {

	public double velocity;
	public final double acceleration;

	public final Renderer renderer;

	public AccelerationAction(Renderer target, double velocity, double acceleration, float duration) {
		this.renderer = target;
		setDuration(duration);
		this.velocity     = velocity;
		this.acceleration = acceleration;
	}

	@Override
	public final void updateRelative(float percentDelta) {

		// RelativeTemporalAction passes only the fraction of the duration since the last call, so
		// t is this step's length in seconds.
		float t = getDuration() * percentDelta;

		Actor actor = this.target;

		// Gives x = v·t + a·t²/2; for example v=100, a=-50, duration 2 and percentDelta 0.25 give
		// t=0.5 and x=43.75.
		double x = this.velocity * t + this.acceleration * t*t/2;
		actor.moveBy((float) x, 0);
		// Velocity carries over to the next step, so in that example it becomes 75.
		this.velocity = this.velocity + this.acceleration * t;

		Renderer.refreshAngle(this.renderer);

	}
}
