/*
 * Per-player counts of turns, successes and fouls for the replay summary.
 */
package app.replay;

public final class ShotStats
{
  public int chances;
  public int successes;
  public int fouls;
}
