/*
 * Records each shot of a match in two steps. captureState snapshots the current player's cue
 * settings into a ShotState. Later, addShot takes the shot's contacts, judges the shot, builds a
 * ShotAnalysis and reports it. addShot reads the shotState that captureState stored, so
 * captureState must run first. Subclasses can override isShotValid with stricter rules.
 */
package app.shot;

import app.game3.GameController;
import app.replay.ChallengeListener;
import app.task.AbstractPoolMatch;

import billiards.game.Aim;
import billiards.game.Contact;
import billiards.game.Player;

import java.util.HashSet;
import java.util.LinkedHashSet;
import java.util.LinkedList;
import java.util.TreeMap;

/**
 * Tracks the shots of a pool match and records their analysis.
 */
public class ShotMatcher {
  /**
   * Filled once at class load through TechniqueRegistry, which throws on an unknown code. The
   * order of this list is the order in which techniques are tested.
   */
  public static final LinkedList shotTechniques = new LinkedList();
  static {
    shotTechniques.add(TechniqueRegistry.getTechnique("combinationShot"));
    shotTechniques.add(TechniqueRegistry.getTechnique("timeShot"));
    shotTechniques.add(TechniqueRegistry.getTechnique("kissShot"));
    shotTechniques.add(TechniqueRegistry.getTechnique("kickShot"));
    shotTechniques.add(TechniqueRegistry.getTechnique("bankShot"));
  }
  public final AbstractPoolMatch table;
  public int shotNumber;
  public ShotState shotState;

  public ShotMatcher(final AbstractPoolMatch table) {
    this.table = table;
  }

  public final void addShot(final GameController monitor,
      final LinkedList contacts) {
    byte state;
    HashSet techniques = null;
    AbstractPoolMatch table;
    boolean shotValid = this.isShotValid(this.shotState, contacts);
    table = this.table;
    if (shotValid) {
      state = 1;
      // Techniques are collected only when isOvertime returned false at capture; otherwise the set
      // stays null.
      if (!this.shotState.pocketed) {
        techniques = new HashSet();
        final LinkedHashSet<Byte> pottedIds = Contact.potBallIds(contacts);
        for (final Technique shotTechnique : (LinkedList<Technique>) shotTechniques) {
          final Technique technique = shotTechnique;
          if (technique.matches(contacts, pottedIds, table)) {
            techniques.add(technique);
          }
        }
      }
    } else {
      // An invalid shot gets -9 when the foul count saved at capture is below the player's current
      // count, and -1 otherwise.
      state = this.shotState.cushionCount < this.shotState.ball.foulCount ? (byte) -9 : -1;
    }
    final TreeMap auditBalls = table.auditBalls;
    // The audit ball map is copied into a new TreeMap, or an empty TreeMap is used when the match
    // has none.
    final ShotAnalysis analysis = new ShotAnalysis(
        this.shotNumber,
        this.shotState.cue,
        this.shotState.ballNumber,
        this.shotState.bankShot,
        auditBalls == null ? new TreeMap() : new TreeMap(auditBalls),
        new Aim(table.aim),
        state,
        techniques);
    final ShotState shotState = this.shotState;
    final ChallengeListener listener = table.listener;
    listener.onResult(analysis, shotState);
    table.eventLog.add(analysis);
    this.shotState.ball.balls.add(analysis);
    // Monitors are notified only when a monitor is given, the player's zombieLevel is null, and
    // the listener reports finished.
    if (monitor != null && this.shotState.ball.zombieLevel == null && listener != null && listener.isFinished()) {
      monitor.notifyListeners("match", "shot", analysis, table);
    }
  }

  public boolean isShotValid(final ShotState shotState,
      final LinkedList contacts) {
    boolean shotValid = false;
    if (this.table.finished) {
      // After the match ends, only the winner's shots are valid; before that, only the current
      // player's shots are.
      if (this.table.indexOfPlayer(shotState.ball) == this.table.winner) {
        shotValid = true;
      }
    } else if (shotState.ball == this.table.getPlayer(this.table.currentPlayerIndex)) {
      shotValid = true;
    }
    return shotValid;
  }

  public final void captureState() {
    AbstractPoolMatch table;
    // shotNumber takes the current player index, which later becomes the analysis's player field.
    int currentPlayerIndex = this.shotNumber = (table = this.table).currentPlayerIndex;
    final ShotState shotState = new ShotState();
    final Player ball = shotState.ball = table.getPlayer(currentPlayerIndex);
    shotState.cue = ball.cue;
    shotState.ballNumber = ball.cueLevel;
    shotState.bankShot = ball.cueOutOfEnergy;
    shotState.pocketed = table.isOvertime();
    shotState.cushionCount = ball.foulCount;
    shotState.hitCount = ball.consecutiveCount;
    this.shotState = shotState;
  }
}
