/*
 * Builds movement actions for an AnimatedWidget step. Kind 0 moves by an offset parsed from a JSON
 * point. Kind 1 moves to a parsed point, with a time derived from distance. Any other kind casts
 * the target to TutorialPlayScreen. It then builds a scripted sequence that brings the widget to
 * the screen's right slider, sweeps it down and fades it out. In kind 1 and the scripted kind,
 * duration divides a distance instead of acting as a time.
 */
package app.ui;

import app.game.AppHelper;
import app.replay.BattleScreen;
import app.replay.TutorialPlayScreen;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Action;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.utils.JsonValue;

public final class MotionActionEffect extends ActionEffect {
	public final int kind;
	public final Object target;
	public final float duration;

	public MotionActionEffect(JsonValue position, float duration, Interpolation interpolation, boolean removeOnFinish, int kind) {
		super(interpolation, removeOnFinish);
		this.kind = kind;
		this.target = position;
		this.duration = duration;
	}

	/**
	 * This constructor always sets kind 2, which reaches the default branch of createAction.
	 */
	public MotionActionEffect(TutorialPlayScreen position, float duration, Interpolation interpolation, boolean removeOnFinish) {
		super(interpolation, removeOnFinish);
		this.kind = 2;
		this.target = position;
		this.duration = duration;
	}

	@Override
	public Action createAction(AnimatedWidget parent) {
		Interpolation interpolation = this.interpolation;
		float duration = this.duration;
		Object position = this.target;
		switch (kind) {
		case 0:
			// The parsed point is used as a relative offset from the widget's current position.
			var mirrored = parent.parsePoint((JsonValue) position);
			return Actions.moveBy(mirrored.x, mirrored.y, duration, interpolation);
		case 1:
			var target = parent.parsePoint((JsonValue) position);

			// Duracion calculada para mantener una velocidad constante (pixeles por segundo)
			float t = duration == 0.0F ? 0.0F
					: (0.25F + target.dst(parent.getX(), parent.getY()) / duration);
			return Actions.moveTo(target.x, target.y, t, interpolation);
		default:
			float originX = 120.0F;
			float originY = 84.0F;
			// Setting the origin first makes the later rotations and scales turn about point (120,
			// 84) of the widget.
			parent.setOrigin(originX, originY);
			BattleScreen screen = (TutorialPlayScreen) position;

			float centerX = screen.rightSlider.getX() + screen.rightSlider.getWidth() / 2.0F;
			float centerY = screen.rightSlider.getY() + screen.rightSlider.getHeight() / 2.0F;
			Vector2 midPoint = new Vector2(centerX - parent.getWidth() - originX, centerY);

			float delta = screen.rightSlider.getHeight() / 4.0F;

			Vector2 startPoint;
			Vector2 endPoint;
			float direction;
			// Direction 1 leaves the widget unflipped and shifts the path two widget widths to the
			// right. Direction -1 mirrors the widget with scale x -1 and keeps the path at
			// midPoint. Every later x offset and rotation is multiplied by direction, so both
			// sides match.
			if (AppHelper.isInactive()) {
				direction = 1.0F;

				startPoint = new Vector2(midPoint.x + parent.getWidth() * 2.0F, midPoint.y + delta);
				endPoint = new Vector2(midPoint.x + parent.getWidth() * 2.0F, midPoint.y - delta);
			} else {
				direction = -1.0F;

				startPoint = new Vector2(midPoint.x, midPoint.y + delta);
				endPoint = new Vector2(midPoint.x, midPoint.y - delta);
			}

			// The first three actions have no duration, so they snap scale, rotation and position
			// before the 0.5 second fade-in toward startPoint.
			Action caprinput = Actions.scaleTo(direction, 1.0F);
			Action initialRot = Actions.rotateTo(-30.0F * direction);
			var initialRef = Actions.moveTo(startPoint.x + 60.0F * direction, startPoint.y + 30.0F);
			Action intro = Actions.parallel(Actions.alpha(1.0F, 0.5F), Actions.moveTo(startPoint.x, startPoint.y, 0.5F));
			Action caprflush = Actions.parallel(Actions.moveBy(-30.0F * direction, -30.0F, 0.2F),
					Actions.rotateBy(10.0F * direction, 0.2F), Actions.scaleBy(0.05F, 0.0F, 0.2F));

			// Calcula la duracion segun la velocidad y la distancia euclidiana
			Vector2 transitPoint = new Vector2(startPoint.x - 30.0F * direction, startPoint.y + 30.0F);
			float targetX = endPoint.x - 30.0F * direction;

			// Example: start and end share x and differ by 2 * delta in y. A slider height of 200
			// gives delta 50, so the distance is 2 * 50 + 30 = 130, and duration 260 gives 130 /
			// 260 + 0.25 = 0.75 seconds.
			float t2 = duration == 0.0F ? 0.0F : transitPoint.dst(targetX, endPoint.y) / duration + 0.25F;
			Action toTarget = Actions.moveTo(targetX, endPoint.y, t2);

			Action pause = Actions.delay(0.2F);
			var captout = Actions.parallel(Actions.moveBy(50.0F * direction, 30.0F, 0.3F), Actions.rotateBy(-10.0F * direction, 0.3F),
					Actions.scaleBy(-0.05F, 0.0F, 0.3F));
			Action finalOut = Actions.alpha(0.0F, 0.5F);

			// Order: snap setup, fade-in move, press, sweep down, 0.2 second pause, lift, 0.5
			// second fade-out.
			return Actions.sequence(caprinput, initialRot, initialRef, intro, caprflush, toTarget, pause, captout,
					finalOut);
		}
	}
}
