/*
 * Runs a single-player tutorial table with no shot budget. applyPlayerBalls respots the anchor
 * ball when it is potted and records every other potted ball's pocket in ballOwners. It ends the
 * match as Cleared once collectNeighbors for the anchor comes back empty, and otherwise starts
 * another shot phase. copyFrom is disabled, so produce copies through copyFromSuper and then
 * rebuilds the selection with roundPositions.
 */
package app.task;

import app.game.AppHelper;
import app.replay.BattleScreen;
import app.tasks.DeferredTask;
import billiards.game.Ball;
import billiards.game.ChainSimulation;
import billiards.game.Contact;
import billiards.game.Physics;
import billiards.game.PotContact;
import billiards.game.Player;
import billiards.game.Table2;

import com.badlogic.gdx.utils.JsonValue;

import geom.Position;
import geom.Vector32;
import geometry.path.PathPlanner;

import java.util.LinkedHashSet;
import java.util.LinkedList;


public final class TutorialMode extends AbstractPoolMatch {

  public TutorialMode(final BattleScreen listener) {
    super(listener, new ModeConfig(1));
  }

  @Override
  public final void applyUpdate(JsonValue update) {
    // Before the base update runs, every non-anchor body gets a score event of -1 and every body
    // off the table gets a player event of -1.
    if (listener != null) {
      for( final Ball b : table.bodies){
        if(b == table.anchor) continue;
        listener.onScoreEvent(b.number, -1);
      }
      for( final Ball b: table.bodies){
        if(!b.isOnTable()) listener.onPlayerEvent(b.number, -1);
      }
    }
    super.applyUpdate(update);
  }

  @Override
  public final void startNextTurn() {
    super.startNextTurn();
    startShotPhase();
  }

  @Override
  public final void applyPlayerBalls(final LinkedList pottings) {
    synchronized (this) {
      ballOwners.clear();
      cancelTimer();

      final Ball anchor = table.anchor;
      LinkedHashSet pottedBalls = Contact.potBallIds(pottings);
      // When a listener exists, the potted ids go to the main thread as a DeferredTask.
      if (listener != null)
        AppHelper.postToMain(
          new DeferredTask(2, this, pottedBalls));

      for (final Contact potting : (LinkedList<Contact>) pottings) {
        if (!(potting instanceof PotContact)) continue;

        PotContact pc = (PotContact) potting;
        byte ballId = pc.ballId;

        // The anchor ball goes back to its start position, or the search starts from the origin if
        // it has none. Unlike practice mode, this costs no shot.
        if (ballId == anchor.number) {
          Ball b = table.findParticleById(ballId);
          if (b == null) continue;

          Position p = (Position) initialBallPositions.get(ballId);
          if (p == null) placeBallAt(b, 0, 0);
          else placeBallAt(b, p.x, p.y);
        }
        else {
          ballOwners.put(pc.ballId, pc.pocket);
        }
      }

      // There is no shot limit, so play continues until the anchor's neighbour set is empty.
      if (!table.collectNeighbors(null,
        table.anchor).isEmpty()) {
        startShotPhase();
      }
      else {
        super.finishMatch(0, -1, "Cleared");
      }
    }
  }

  /**
   * Example with radius r: it tries (X, Y), then (X, Y+r/8), (X, Y-r/8), (X, Y+r/4) and so on
   * until the ball would pass innerHalfWidth on both sides. It then moves to X + r/8 and starts
   * again, and it throws on reaching innerHalfLength.
   */
  public final void placeBallAt(Ball b, double X, double Y) {
    Vector32 pos = new Vector32();
    double d = 0;
    double dy = 0;
    for (; ;) {
      if (d + Physics.RADIUS + Y < table.bounds.innerHalfWidth) {
        pos.x = X + dy;
        pos.y = Y + d;
        if (!table.hasNeighborAt(pos, b)) break;
      }

      if (d != 0 && Y - (d + Physics.RADIUS) > -table.bounds.innerHalfWidth) {
        pos.x = X + dy;
        pos.y = Y - d;
        if (!table.hasNeighborAt(pos, b)) break;
      }

      d += Physics.RADIUS / 8;
      // Column exhausted on both sides: move one step along the length
      if (d + Physics.RADIUS + Y >= table.bounds.innerHalfWidth &&
        Y - (d + Physics.RADIUS) <= -table.bounds.innerHalfWidth) {
        dy += Physics.RADIUS / 8;
        if (Physics.RADIUS + dy + X >= table.bounds.innerHalfLength)
          throw new IllegalArgumentException("No place to respot the ball " + b);
        d = 0;
      }
    }
    b.position.assign(pos);
    b.state = 1;
  }

  @Override
  public final Object produce() {
    TutorialMode p = new TutorialMode(null);
    // copyFrom throws here, so the base copy runs through copyFromSuper and roundPositions
    // rebuilds the selection for the copy.
    p.copyFromSuper(this);
    p.roundPositions();
    return p;
  }

  @Override
  public final Player createPlayer(final JsonValue state) {
    return new Player(state);

  }

  @Override
  public final ChainSimulation createTable(final Physics physics) {
    Table2 table = new Table2(true);
    PathPlanner router = new PathPlanner(table);
    return new ChainSimulation(physics, table,
      (LinkedList) router.buildPath());
  }

  @Override
  public final void roundPositions() {
    table.selectedBodies = table.collectNeighbors(null,
      table.anchor);
    table.gravity = null;
    super.roundPositions();
  }

  @Override
  public final int getPlayerCount() {return 1;}
  @Override
  public final String getName() {return "tutorial";}

  // Copying is only supported through copyFromSuper
  @Override
  public final void copyFrom(AbstractPoolMatch other) {
    // throw null raises a NullPointerException for any caller.
    throw null;
  }

  private void copyFromSuper(AbstractPoolMatch other) {
    super.copyFrom(other);
  }

}
