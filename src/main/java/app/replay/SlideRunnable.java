/*
 * Depending on kind, either rebuilds the renderer's aim buffer with the cue icon for its shot
 * type, or starts the ball sliding off to the left.
 */
package app.replay;

import app.dispatch.DisposableRegistry;
import app.game.UiFactory;
import billiards.game.Physics;
import com.badlogic.gdx.scenes.scene2d.Actor;

public final class SlideRunnable
implements Runnable {

	public final int kind;
	public final Renderer target;

	public SlideRunnable(Renderer target, int kind) {
		this.kind = kind;
		this.target = target;
	}

	@Override
	public final void run() {

		switch (this.kind) {

			// rebuild the buffer
			case 0: {

				Renderer surface = this.target;

				DisposableRegistry buffer = surface.aimBuffer;
				// The buffer is disposed, then reopened before applyCueIcon fills it again with
				// ActionCallback2 kind 2 as the callback.
				buffer.dispose();
				buffer.reopen();

				UiFactory.applyCueIcon(
					surface.shotType,
					buffer,
					new ActionCallback2(surface, 2)
				);

				break;
			}

			// exit animation
			default: {

				Renderer surface = this.target;

				Actor ballActor = surface.ball;

				float startX = ballActor.getX();
				float offRight = startX + ballActor.getWidth();
				// This is passed as SlideAction's offset, so the ball ends at -(width + margin).
				// For example, startX 200 and width 50 leave x = -50 - RADIUS·1.5·SPEED_LIMIT.
				float exitX = (float) -(offRight + Physics.RADIUS * 1.5 * Physics.SPEED_LIMIT);

				SlideAction exitAction = new SlideAction(
					surface,
					startX,
					exitX
				);
				// |exitX| is the distance travelled, so the slide moves at 50 units per second.
				exitAction.setDuration(
					Math.abs(exitX) / 50.0f
				);

				surface.addAction(exitAction);

			}
		}

	}
}
