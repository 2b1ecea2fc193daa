/*
 * A plain holder for a shot's cue ball, power and aim.
 */
package billiards.game;

public final class ShotState {
  public Ball cueBall;
  public double power;
  public Aim aim;
}
