/*
 * Pairs one cushion's BallState with the jaws at its two ends, plus an enabled flag that starts
 * false.
 */
package billiards.game;

public final class CushionSegment {
  public boolean enabled = false;
  public final BallState cushion;
  public final Jaw jawStart;
  public final Jaw jawEnd;

  public CushionSegment(BallState cushion, Jaw jawStart, Jaw jawEnd) {
    this.cushion = cushion;
    this.jawStart = jawStart;
    this.jawEnd = jawEnd;
  }
}
