/*
 * Aims the cue from the pointer in a tutorial step. Construction maps the current mouse position
 * into table coordinates and points the cue from ball 0 toward it. A press switches each guide
 * card to its pressed message; a release restores the message and aims at the release point. Type
 * 4 events rotate the cue continuously, snapping to the configured target angle.
 */
package app.replay;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.utils.JsonValue;
import com.facebook.appevents.ShotInputTracker;

import java.util.LinkedList;

import app.game.AppHelper;
import app.game.BaseApp2;
import billiards.game.Aim;
import geom.Vector32;

/**
 * Tutorial input listener that aims the cue with the mouse.
 */
public final class MouseAimListener extends ShotInputTracker {
	public final TutorialPlayScreen context;
	public final double targetAngle;
	public boolean aimActive;

	public MouseAimListener(final TutorialPlayScreen o, final JsonValue config) {
		this.context = o;
		targetAngle = config.getDouble("target");

		final Actor target = o.tableView;
		final JsonValue.PrettyPrintSettings settings = AppHelper.prettyPrintSettings;
		final BaseApp2 game = AppHelper.game;
		// Screen pixels are divided by the game scale and shifted by its offset, with y flipped
		// from the top-down input axis; with no game, scale 1 and offset 0 are used.
		final Vector2 aimTarget = target.stageToLocalCoordinates(new Vector2(Gdx.input.getX() / (game == null ? 1f : game.scale) - (game == null ? 0f : game.offsetX), AppHelper.getWorldHeight() - Gdx.input.getY() / (game == null ? 1f : game.scale) - (game == null ? 0f : game.offsetY)));
		aimTarget.sub(o.ballAnchor((byte) 0));

		o.rotateCue(aimTarget.angleRad());
	}

	@Override
	public final boolean acceptsInput() {
		return false;
	}

	@Override
	public final void onTableTouch(final float x, final float y, int type) {
		final TutorialPlayScreen ctx = this.context;
		if (1 == type) {
			// The flag makes the message change once per press and lets a release act only after a
			// press.
			if (!aimActive) {
				for (Actor actor : (LinkedList<Actor>) ctx.guideActors) {
					if (actor instanceof RewardCardTable) {
						((RewardCardTable) actor).updateMessage("Tutorial.Guide.mouseAim.buttonPressed");
					}
				}
				aimActive = true;
			}

		}
		if (2 == type) {
			final boolean aim = aimActive;
			if (aim) {
				for (Actor actor : (LinkedList<Actor>) ctx.guideActors) {
					if (actor instanceof RewardCardTable) {
						((RewardCardTable) actor).updateMessage("Tutorial.Guide.mouseAim");
					}
				}
				aimActive = false;
				final Vector32 cuePos = ctx.currentShot.position;
				double a = Math.atan2(y - cuePos.y, x - cuePos.x);
				ctx.rotateCue(a);
			}
		} else if (4 == type) {
			final Vector32 cuePos = ctx.currentShot.position;
			final double a = Math.atan2(y - cuePos.y, x - cuePos.x);
			final double deg = a;
			final Aim state = ctx.currentShot;
			final double a1 = state.angle;
			final double target = targetAngle;
			// snap to the target angle once the pointer sweeps across it
			if (a1 >= target && deg <= target && a1 < 0 || a1 <= target && deg >= target && a1 * deg > 0) {
				ctx.rotateCue(target);
				ctx.selectDeviceFocus();
			} else {
				ctx.rotateCue(deg);
			}
		}
	}

}
