/*
 * Sets up a single-player mode with no turn timer. Its bodies come straight from
 * initialBallPositions, and pottings change nothing.
 */
package app.task;

import app.replay.ChallengeScreen;
import billiards.game.Ball;
import billiards.game.ChainSimulation;
import billiards.game.Physics;
import billiards.game.Player;
import billiards.game.Table2;

import com.badlogic.gdx.utils.JsonValue;

import geom.Position;
import geom.Vector32;

import java.util.LinkedList;
import java.util.Map;
import java.util.Set;


public final class ShotSimulationMode extends AbstractPoolMatch {

  public ShotSimulationMode(final ChallengeScreen listener) {
    super(listener, new ModeConfig(1));
    turnDuration = 0;
    callRequest = 1;
    cushionRequest = 1;
    guideline = true;
  }

  /**
   * Pottings are ignored, so ballOwners is never updated and the match is not ended here.
   */
  @Override
  public final void applyPlayerBalls(final LinkedList pottings) {}

  @Override
  public final Object produce() {
    // The copy has no listener attached.
    ShotSimulationMode p = new ShotSimulationMode(null);
    p.copyFrom(this);
    return p;
  }

  @Override
  public final Player createPlayer(final JsonValue state) {
    return new Player(state);
  }

  @Override
  public final ChainSimulation createTable(final Physics physics) {
    Table2 table = new Table2(false);

    LinkedList bodies = new LinkedList();
    // Each start position becomes one Ball at its x, y with z 0, instead of a path planner result.
    for (final Map.Entry p : (Set<Map.Entry>) initialBallPositions.entrySet()) {
      bodies.add(new Ball(((Byte) p.getKey()).byteValue(),
        new Vector32(((Position) p.getValue()).x, ((Position) p.getValue()).y, 0)));
    }
    return new ChainSimulation(physics, table, bodies);
  }

  @Override
  public final int getPlayerCount() {return 1;}
  @Override
  public final String getName() {return "shotSimulation";}

}
