/*
 * Turns table touches into tutorial shot input. A press records the drag origin, a drag either
 * moves the cue or turns the drag distance along the aim direction into power, and a release
 * shoots or resets power. Optional "min" and "max" config values bound that power as percentages.
 * Touches act only while turnAction is 1 or 3, and power changes only at 1.
 */
package app.replay;

import com.badlogic.gdx.utils.JsonValue;
import com.facebook.appevents.ShotInputTracker;

import app.task.AbstractPoolMatch;
import app.math.Angles;
import billiards.game.Aim;
import billiards.game.Physics;
import geom.Position;
import geom.Vector32;

/**
 * Tutorial aim and power input driven by dragging.
 */
public final class DragAimListener extends ShotInputTracker {

	public final TutorialPlayScreen owner;
	public final AbstractPoolMatch gameState;
	public final Position dragPoint = new Position();

	/**
	 * Null when the config lacks the key; both are compared with power scaled by 100.
	 */
	public final Float minAngle;
	public final Float maxAngle;

	public DragAimListener(TutorialPlayScreen context, JsonValue config) {
		super();
		this.owner = context;
		this.gameState = context.rules;

		minAngle = config.has("min") ? config.getFloat("min") : null;
		maxAngle = config.has("max") ? config.getFloat("max") : null;
	}

	@Override
	public final boolean acceptsInput() {
		if (1 == gameState.turnAction) {
			final BattleScreen owner = this.owner;
			if (2 == owner.currentShot.mode) {
				owner.snapshot = null;
				return true;
			}
		}
		return false;
	}

	@Override
	public final void aimAt(float x, float y, boolean dragging) {
		if (1 == gameState.turnAction) {
			final Vector32 pos2 = new Vector32(x, y, 0);
			owner.setCueTarget(pos2, dragging);
		}
	}

	@Override
	public final void onTableTouch(final float x, final float y, int type) {
		int turnAction = gameState.turnAction;
		if (turnAction != 1 && turnAction != 3)
			return;

		final Position dragPoint = this.dragPoint;
		final TutorialPlayScreen owner = this.owner;
		// A press stores the origin for later deltas; in shot mode 1 the cue follows the touch,
		// otherwise power restarts at 0.
		if (1 == type) {
			dragPoint.x = x;
			dragPoint.y = y;
			if (1 == owner.currentShot.mode) {
				owner.moveCueTo(x, y);
			} else {
				if (1 == turnAction)
					owner.setPowerValue(0, Angles.angleOf(gameState.getPlayer(gameState.currentPlayerIndex).shot.power));
			}
		} else {
			final Float maxAngle = this.maxAngle;

			if (3 == type) {
				if (1 == owner.currentShot.mode)
					owner.moveCueTo(x, y);
				else if (1 == turnAction) {

					//dragPoint.x - x, dragPoint.y - y are deltas
					//decompose delta vector to get cue angle and power
					final Aim state = owner.currentShot;
					double deltaLen;
					final double angle2 = Math.abs(state.angle);
					// Divides by whichever of cos or sin has the larger magnitude, keeping the
					// divisor away from zero; e.g. angle 0 gives deltaLen = dragPoint.x - x.
					if (angle2 < Math.PI / 4 || angle2 > Math.PI / 4 * 3) {
						deltaLen = (dragPoint.x - x) / Math.cos(state.angle);
					} else {
						deltaLen = (dragPoint.y - y) / Math.sin(state.angle);
					}
					final double angle = Angles.angleOf(gameState.getPlayer(gameState.currentPlayerIndex).shot.power);

					// Power is deltaLen / 0.08, capped at max/100 when set; e.g. a drag of 0.04
					// with max 30 gives min(0.3, 0.5) = 0.3.
					owner.setPowerValue(maxAngle == null ? deltaLen / 0.07999999821186066 : Math.min(maxAngle / 100, deltaLen / 0.07999999821186066), angle);
				}
			} else if (2 == type) {
				owner.changePhase(3, false);
				if (1 == gameState.turnAction) {
					final Aim state = owner.currentShot;
					double pw = state.power;
					// Power under twice the ball radius resets power to 0 instead of shooting.
					if (pw >= Physics.RADIUS * 2) {

						final double angle = Angles.angleOf(gameState.getPlayer(gameState.currentPlayerIndex).shot.power);
						double maxPower = pw;
						if (maxAngle != null)
							maxPower = Math.min(maxPower, maxAngle / 100);
						maxPower = Math.max(maxPower, 0);
						final float calcPower = (float) (maxPower * 100);
						final Float minAngle = this.minAngle;
						// E.g. min 20 with clamped power 0.15 gives calcPower 15, below min, so
						// power resets; otherwise restoreState applies the aim.
						if (minAngle != null && calcPower < minAngle) {
							owner.setPowerValue(0, angle);
						} else owner.restoreState(state);
					} else owner.setPowerValue(0, Angles.angleOf(gameState.getPlayer(gameState.currentPlayerIndex).shot.power));
				}
			}
		}
	}

}
