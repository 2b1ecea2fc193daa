package app.task;

import app.replay.ChallengeListener;
import billiards.game.Ball;
import billiards.game.ChainSimulation;
import billiards.game.Physics;
import billiards.game.Player;
import billiards.game.Table2;
import com.badlogic.gdx.utils.JsonValue;
import geom.Position;

import java.util.Collections;
import java.util.LinkedList;

/**
 * The daily challenge: one player, one shot. The cue ball and the object ball start where the
 * challenge puts them; the shot is played with no call, cushion or foul rules, and the match ends
 * once the balls are at rest. The score (the ring the object ball stops in) is judged from the
 * table by the screen or the server.
 */
public final class ChallengeRules extends AbstractPoolMatch {

    public final ActionScript script;

    public ChallengeRules(ChallengeListener listener, ActionScript script) {
        super(listener, new ModeConfig(1));
        this.script = script;
        callRequest = 1; // none: no pocket is called, as in the share's ShotSimulationMode
        cushionRequest = 1;
        this.table = createTable(Physics.defaults());
        initialBallPositions.put(script.firstBall.number, new Position(script.firstBall.position.x, script.firstBall.position.y));
        initialBallPositions.put(script.secondBall.number, new Position(script.secondBall.position.x, script.secondBall.position.y));
    }

    @Override
    public final String getName() {
        return "challenge";
    }

    @Override
    public final int getPlayerCount() {
        return 1;
    }

    @Override
    public final ChainSimulation createTable(Physics config) {
        LinkedList balls = new LinkedList();
        balls.add(script.firstBall.copy());
        balls.add(script.secondBall.copy());
        return new ChainSimulation(config, new Table2(true), balls);
    }

    @Override
    public final Player createPlayer(JsonValue json) {
        return new Player(json);
    }

    /** Puts both balls back on their start positions and opens the one shot. */
    @Override
    public final void startNextTurn() {
        finished = false;
        for (Ball ball : table.bodies) {
            Ball start = ball.number == script.firstBall.number ? script.firstBall : script.secondBall;
            ball.stop();
            ball.position.assign(start.position);
            ball.position.z = 0.0;
        }
        firstPlayerIndex = 0;
        startTurn(0, turnDuration);
        startShotPhase();
    }

    @Override
    public final void roundPositions() {
        table.gravity = null;
        Ball target = table.findParticleById(script.secondBall.number);
        table.selectedBodies = target == null ? null : Collections.singleton(target);
        super.roundPositions();
    }

    @Override
    public final void applyPlayerBalls(LinkedList ballEntryIds) {
        synchronized (this) {
            cancelTimer();
            finishMatch(0, 0, "ShotPlayed");
        }
    }

    @Override
    public final Object produce() {
        ChallengeRules copy = new ChallengeRules(null, script);
        copy.copyFrom(this);
        return copy;
    }
}
