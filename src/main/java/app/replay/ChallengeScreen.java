/*
 * Replays a single shot for the challenge view. launchShot puts the cue ball at the aim, resets
 * the shared simulation and starts a ShotTask, either directly or through the HUD's animation.
 * update() advances that simulation each frame, steps the ball sprites and fires onFinish when the
 * balls come to rest, and restart() restores the initial ball snapshot before relaunching. hud and
 * backdrop are public fields that must be assigned before restart, update or dispose.
 */
package app.replay;

import app.dispatch.DisposableRegistry;
import app.task.AbstractPoolMatch;
import app.task.ShotSimulationMode;
import billiards.game.Aim;
import billiards.game.Ball;
import billiards.game.ChainSimulation;
import billiards.game.HitContact;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.utils.Disposable;
import app.shot.ShotAnalysis;
import app.shot.ShotState;

import java.util.ArrayList;

public final class ChallengeScreen
implements ChallengeListener, Disposable {

	public ChallengeBackdrop backdrop;

	public SwitchableAdapter hud;
	public Runnable onFinish;

	public final ShotSimulationMode game = new ShotSimulationMode(this);

	public final DisposableRegistry effects = new DisposableRegistry();

	public final Group root = new Group();

	public final void launchShot(Aim aim, boolean playSound) {

		ChainSimulation matchSimulation = this.game.table;

		Ball whiteBall = matchSimulation.anchor;
		whiteBall.position.setComponents(
			aim.position.x,
			aim.position.y,
			0.0
		);

		// The reset runs under the simulation's lock so other threads never see the tick count,
		// frame events and history half-cleared. The history is then seeded with one HitContact
		// from source -1 onto the cue ball, carrying the shot power.
		synchronized (matchSimulation) {

			matchSimulation.tickCount = 0;
			matchSimulation.frameEvents.clear();
			matchSimulation.eventHistory.clear();
			matchSimulation.eventHistory.add(
				new HitContact(
					(short) -1,
					whiteBall.number,
					aim.power
				)
			);

		}

		ShotTask shotTask = new ShotTask(
			whiteBall,
			aim,
			matchSimulation,
			1
		);

		// With the flag set, the task goes to the HUD's animateOut together with the power instead
		// of running here; onStateChanged always takes this path.
		if (playSound) {
			this.hud.animateOut(
				aim.power,
				shotTask
			);
			return;
		}

		shotTask.run();

	}

	@Override
	public final void onStateChanged(Aim aim) {
		launchShot(
			aim,
			true
		);
	}

	@Override
	public final void onPlayerEvent(byte player, int mode) {
	}

	@Override
	public final void onScoreEvent(byte playerIndex, int delta) {
	}

	@Override
	public final void onStart() {
	}

	@Override
	public final void onResult(ShotAnalysis result, ShotState shot) {

	}

	@Override
	public final void onReset() {

	}

	@Override
	public final void end() {

	}

	public final void restart(boolean playSound) {

		AbstractPoolMatch matchState = this.game;

		matchState.table.applySnapshot(matchState.initialBallPositions);
		this.hud.refreshAim();

		this.hud.refresh();

		launchShot(
			matchState.aim,
			playSound
		);

	}

	@Override
	public final long computeTimeout(int tick, long start, long end) {
		// Always zero for this screen, whatever the tick and bounds are.
		return 0L;
	}

	public final void update(long now) {

		ChainSimulation sim = this.game.table;
		// The settled state is read before advancing so that the change can be detected below. As
		// a result, onFinish fires once per change from moving to resting, not on every settled
		// frame.
		boolean wasDone = sim.isSettled();
		float dt = sim.advanceTo(now);

		ArrayList<BallSprite> balls = this.backdrop.balls;
		for (BallSprite sprite : balls) {
			// Each sprite steps by the time the simulation actually advanced, not by the caller's
			// clock.
			sprite.updateBall(dt);
		}

		// the balls have just come to rest
		if (!wasDone && sim.isSettled()) {

			this.game.table.getHistory();

			synchronized (this.game) {
			}

			if (this.onFinish != null) {
				this.onFinish.run();
			}
		}

		// History events are passed to the effects every frame, including after the balls have
		// settled.
		this.backdrop.tableFx.playEvents(sim.getHistory());

	}


	@Override
	public final String getLabel() {
		return "challenge";
	}

	@Override
	public final void setRound(int round) {
	}

	@Override
	public final void setLabel(String label) {
	}

	@Override
	public final Color getColor() {
		return new Color(1869642495);
	}

	@Override
	public final boolean isFinished() {
		return false;
	}

	@Override
	public final void broadcast(Object message, String label) {
	}

	@Override
	public final void dispose() {

		this.hud.dispose();
		this.backdrop.dispose();

		if (this.game != null) {
			this.game.cancelTimer();
		}

		this.effects.dispose();

	}
}
