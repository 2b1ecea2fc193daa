/*
 * Mutable snapshot of a player's shot settings, filled by ShotMatcher.captureState and read back
 * when the shot is recorded.
 */
package app.shot;

import app.game2.Cue;

import billiards.game.Player;

public final class ShotState {
  public Player ball;
  public Cue cue;
  public byte ballNumber;
  public boolean bankShot;
  public int cushionCount;
  public Player targetBall;
  public boolean pocketed;
  public int hitCount;
}
