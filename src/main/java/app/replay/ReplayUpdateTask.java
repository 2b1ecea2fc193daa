/*
 * Deferred work selected by mode. Mode 0 restores a shot's aim on a BattleScreen if eventCounter
 * still equals the stamp, ending the aim chain started by ReplayInterpolator. Mode 1 commits an
 * Aim on a ReplayScreen if updateCount still equals the stamp. Mode 2, set by the second
 * constructor, adds the stamp as an amount to a profile statistic.
 */
package app.replay;

import app.game2.GameSession;
import app.game2.StatisticValue;
import app.game3.GameController;
import app.progression.ThrowingRunnable;
import billiards.game.Aim;
import billiards.game.ShotState;
import game.statistic.Statistic;

public final class ReplayUpdateTask implements ThrowingRunnable
{
  public final long stamp;
  public final Object target;
  public final Object data;
  public final int mode;

  public ReplayUpdateTask(BattleScreen target, long stamp, Object data, int mode)
  {
    this.mode = mode;
    this.target = target;
    this.stamp = stamp;
    this.data = data;
  }

  /**
   * In this mode the stamp is the increment added to the statistic, not a counter value.
   */
  public ReplayUpdateTask(Statistic target, GameSession data, long stamp)
  {
    this.mode = 2;
    this.target = target;
    this.data = data;
    this.stamp = stamp;
  }

  @Override
  public final void call()
  {
    switch (this.mode)
    {
      case 0:
      {
        var replay = (BattleScreen) this.target;
        if (this.stamp == replay.eventCounter)
        {
          var state = (ShotState) this.data;
          replay.restoreState(state.aim);
        }
        break;
      }
      case 1:
      {
        var replayScreen = (ReplayScreen) this.target;
        if (this.stamp == replayScreen.updateCount)
        {
          replayScreen.rules.commitShot((Aim) this.data);
        }
        break;
      }
      default:
      {
        var statistic = (Statistic) this.target;
        var controller = (GameController) this.data;
          var profile = controller.profile;
          var statRegistry = profile.statistics;
          var statVal = (StatisticValue) statRegistry.get(statistic);

          // A statistic seen for the first time gets a fresh entry, so the addition has something
          // to add to.
          if (statVal == null)
          {
            statVal = new StatisticValue();
            statRegistry.put(statistic, statVal);
          }

          // For example, a value of 5 with a stamp of 3 becomes 8. Listeners then receive the
          // statistic, "value", the new total 8 and the increment 3.
          statVal.value += this.stamp;

          ((GameController) profile.session).notifyListeners(statistic,
            "value", Long.valueOf(statVal.value),
            Long.valueOf(this.stamp));

        profile.afterLoad();
        break;
      }
    }
  }
}
