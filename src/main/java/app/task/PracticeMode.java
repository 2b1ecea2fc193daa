/*
 * Runs a single-player pool drill limited by a shot budget. loadState reads disabled segments,
 * per-ball allowed pockets, an optional final ball and a list of shot counts from JSON, and toJson
 * writes the same keys back. Each committed shot and each potting of the anchor ball spends one
 * shot. applyPlayerBalls scores pottings and ends the match as Cleared, OutOfShot or
 * FinalBallAccidentallyPotted. roundPositions keeps the final ball out of table.selectedBodies,
 * and the final-ball check depends on that.
 */
package app.task;

import app.game.AppHelper;
import app.replay.BattleScreen;
import app.tasks.DeferredTask;
import billiards.game.Aim;
import billiards.game.Ball;
import billiards.game.BallState;
import billiards.game.ChainSimulation;
import billiards.game.Contact;
import billiards.game.CushionSegment;
import billiards.game.Jaw;
import billiards.game.Physics;
import billiards.game.PotContact;
import billiards.game.Player;
import billiards.game.Table2;

import com.badlogic.gdx.utils.JsonValue;
import com.badlogic.gdx.utils.JsonValue.ValueType;

import geom.Position;
import geom.Vector32;
import geometry.path.PathPlanner;

import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.LinkedList;
import java.util.List;

import app.text.StringFormat;

public final class PracticeMode extends AbstractPoolMatch {
  public static final List POCKET_NAMES = Arrays.asList("nw", "n", "ne", "se", "s", "sw");

  /**
   * Byte indices into table.bounds.segments. It is null when the state lacks "disabled-pockets",
   * and applyUpdate then skips them.
   */
  public LinkedList disabledPockets;
  /**
   * Maps a ball id to the pockets it may score in. A ball without an entry, or any ball when the
   * map is null, scores in any pocket.
   */
  public LinkedHashMap ballTargetPockets;
  public Byte finalBall;
  /**
   * Shot counts. The first entry is the full budget, and getShotIndex checks the entries in list
   * order.
   */
  public LinkedList shotValues;
  public byte remainingShots;
  public String name;

  public PracticeMode(final BattleScreen listener) {
    super(listener, new ModeConfig(1));
  }

  @Override
  public final void loadState(final JsonValue state) {
    super.loadState(state);

    turnDuration = 0;
    name = state.name;

    if (state.has("disabled-pockets")) {
      disabledPockets = new LinkedList();
      state.iterate("disabled-pockets", new BallListHandler(this, 0));
    } else {
      disabledPockets = null;
    }

    if (state.has("ball-target-pockets")) {
      ballTargetPockets = new LinkedHashMap();
      state.iterate("ball-target-pockets", new BallListHandler(this, 1));
    } else {
      ballTargetPockets = null;
    }

    finalBall = state.has("final-ball") ?
      state.getByte("final-ball") : null;

    shotValues = new LinkedList();
    state.iterate("number-of-shots", new BallListHandler(this, 2));
    // Without a saved "remainShot" the budget starts at the first shot count. An empty list makes
    // getFirst throw NoSuchElementException.
    remainingShots = state.has("remainShot") ? state.getByte("remainShot") : (Byte) shotValues.getFirst();

    // A turn action other than 1 grants one more shot
    if(state.has("turnAction") && StringFormat.parseTurnAction(state.getString("turnAction")) != 1){
      // Example: a remainShot of 3 with such a turn action loads as 4.
      remainingShots++;
    }
  }

  @Override
  public final void applyUpdate(JsonValue update) {
    if (disabledPockets != null) {
      for (final Byte ballId : (LinkedList<Byte>) disabledPockets) {
        // Each entry indexes a bound segment. A segment that is already enabled is skipped, so
        // repeated updates change it only once.
        CushionSegment seg = (CushionSegment) table.bounds.segments.get(ballId);
        if (seg.enabled) continue;
        seg.enabled = true;
        Jaw jawSeg1 = seg.jawStart;
        Vector32 p1 = jawSeg1.point;
        p1.clone();

        Jaw jawSeg2 = seg.jawEnd;
        Vector32 p2 = jawSeg2.point;
        p2.clone();

        BallState contact = seg.cushion;
        Vector32 cp = contact.position;
        p2.set(cp);
        jawSeg2.radius = contact.radius;
        p1.set(cp);
        jawSeg1.radius = contact.radius;
      }
    }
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
  public final void copyFrom(final AbstractPoolMatch seed2) {
    super.copyFrom(seed2);
    PracticeMode seed = (PracticeMode) seed2;

    // The collections are shared by reference with the source, so a change to one mode's lists or
    // map shows in the other.
    disabledPockets = seed.disabledPockets;
    ballTargetPockets = seed.ballTargetPockets;
    finalBall = seed.finalBall;
    shotValues = seed.shotValues;
    remainingShots = seed.remainingShots;
    name = seed.name;

    roundPositions();
  }

  @Override
  public final void startNextTurn() {
    super.startNextTurn();
    startShotPhase();
  }

  @Override
  public final JsonValue toJson() {
    // Runs under the table lock, and the keys match those loadState reads.
    synchronized (table) {
      JsonValue value = super.toJson().name(name);
      value.add("disabled-pockets", disabledPockets, ValueType.array,
          new TypedAdapter(0))
        .add("ball-target-pockets", ballTargetPockets,
          new TypedAdapter(1))
        .add("final-ball", finalBall)
        .add("number-of-shots", shotValues, ValueType.array,
          new TypedAdapter(2))
        .add("remainShot", remainingShots);
      return value;
    }
  }

  @Override
  public final void applyPlayerBalls(final LinkedList pottings) {
    synchronized (this) {
      ballOwners.clear();
      cancelTimer();

      final Player player = getPlayer(currentPlayerIndex);
      Ball anchor = table.anchor;
      LinkedHashSet pottedBalls = Contact.potBallIds(pottings);
      if (listener != null)
        AppHelper.postToMain(
          new DeferredTask(1, this, pottedBalls));

      int feasibleScore = 0;

      for (final Contact potting : (LinkedList<Contact>) pottings) {
        if (!(potting instanceof PotContact)) continue;

        PotContact pc = (PotContact) potting;
        byte ballId = pc.ballId;
        if (ballId == anchor.number) {
          // Potting the anchor costs a shot on top of the one commitShot took. Example: with 3
          // left, the commit leaves 2 and the anchor potting leaves 1. With none left the match
          // ends and the remaining pottings are not processed.
          if (remainingShots <= 0) {
            finishMatch(-1, 0, "OutOfShot");
            return;
          }
          remainingShots--;
          if (listener != null) listener.setLabel("remainShot");
          respotBall(pc.ballId);
        }
        else if (finalBall != null && ballId == finalBall.byteValue() &&
          table.selectedBodies != null && !table.selectedBodies.isEmpty() &&
          !table.selectedBodies.contains(table.findParticleById(finalBall.byteValue()))) {
          // Potting the final ball loses the match while selectedBodies is non-empty and excludes
          // it. roundPositions arranges that exclusion while other bodies remain selected.
          finishMatch(-1, 0, "FinalBallAccidentallyPotted");
          return;
        }
        else if (ballTargetPockets != null) {
          // A ball with a pocket list scores only in a listed pocket. Otherwise it is respotted
          // and not counted.
          List allowedPockets = (List) ballTargetPockets.get(pc.ballId);
          if (allowedPockets != null && !allowedPockets.contains(pc.pocket)) {
            respotBall(pc.ballId);
            continue;
          }
          ++feasibleScore;
          ballOwners.put(pc.ballId, pc.pocket);
        }
        else {
          ++feasibleScore;
          ballOwners.put(pc.ballId, pc.pocket);
        }
      }

      // An empty collectNeighbors result for the anchor ends the match as Cleared. Otherwise the
      // next shot phase starts, and that phase ends the match itself once the budget is spent.
      if (table.collectNeighbors(null,
        table.anchor).isEmpty()) {
        finishMatch(0, -1, "Cleared");
      }
      else {
        // The streak resets when nothing scored. Otherwise it grows by the size of the whole
        // potted set, not by feasibleScore.
        if (feasibleScore == 0) player.consecutiveCount = 0;
        else player.consecutiveCount += pottedBalls.size();
        startShotPhase();
      }
    }
  }

  /**
   * Returns 0 while winner is negative. Otherwise it returns the 1-based position of the first
   * entry that the shots taken reach. Example: with [10, 7, 5] and 2 left, taken is 8, so 10 fails
   * and 7 gives 2. If no entry matches, it returns the count of entries.
   */
  public final byte getShotIndex() {
    byte shotsLeft = remainingShots;
    if (winner < 0) return 0;

    int taken = ((Byte) shotValues.getFirst()) - shotsLeft;
    byte index = 0;
    for (final Byte shotValue : (LinkedList<Byte>) shotValues) {
      ++index;
      if (taken >= shotValue) return index;
    }
    return index;
  }

  public final void respotBall(byte ballId) {
    Ball b = table.findParticleById(ballId);
    if (b == null) return;

    Position p = (Position) initialBallPositions.get(ballId);
    if (p == null) placeBallAt(b, 0, 0);
    else placeBallAt(b, p.x, p.y);
  }

  /**
   * Searches for a free spot near (X, Y). It tries Y, then Y+d and Y-d, with d growing by RADIUS/8
   * while the ball stays inside innerHalfWidth. When both sides pass the limit, x moves by
   * RADIUS/8, only in the positive direction, and d restarts at 0. The search throws once x plus
   * radius reaches innerHalfLength.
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
    PracticeMode p = new PracticeMode(null);
    p.copyFrom(this);
    return p;
  }

  @Override
  public final void startShotPhase() {
    // The check comes first, so a spent budget ends the match instead of starting a shot.
    if (remainingShots <= 0) {
      finishMatch(-1, 0, "OutOfShot");
      return;
    }
    if (listener != null) listener.setLabel("currentStar");
    super.startShotPhase();
  }

  @Override
  public final void commitShot(final Aim shot) {
    super.commitShot(shot);
    remainingShots--;
    if (listener != null) listener.setLabel("remainShot");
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
    // The final ball is dropped from the selection only while at least one other body is selected,
    // so it stays in once it is the last.
    if (finalBall != null &&
      table.selectedBodies != null && table.selectedBodies.size() > 1)
      table.selectedBodies.remove(
        table.findParticleById(finalBall.byteValue()));
    table.gravity = null;
    super.roundPositions();
  }

  @Override
  public final void finishMatch(final int winner, final int runnerUp, final String type) {
    super.finishMatch(winner, runnerUp, type);
    if (listener != null) listener.setLabel("currentStar");
  }

  @Override
  public final int getPlayerCount() {return 1;}
  @Override
  public final String getName() {return "practice";}

}
