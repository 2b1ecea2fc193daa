package app.replay;

import app.game.DelayedCallTask;
import billiards.game.ShotState;
import com.badlogic.gdx.utils.Timer;

/**
 * Applies part of a recorded shot's aim to a BattleScreen. Work is skipped when the table's
 * eventCounter no longer equals matchId, so a task queued before a newer event does nothing.
 */
public final class MatchSyncTask implements Runnable
{
  public final BattleScreen replay;
  public final long matchId;
  public final ShotState frame;
  public final int mode;

  public MatchSyncTask(
    BattleScreen replay, long matchId, ShotState frame, int mode)
  {
    this.mode = mode;
    this.replay = replay;
    this.matchId = matchId;
    this.frame = frame;
  }

  @Override
  public final void run()
  {
    switch (this.mode)
    {
      case 0:
      {
        if (this.matchId == this.replay.eventCounter)
        {
          this.replay.applyPendingInput(
            new PendingShotState(null, null, null, null, null, null,
            this.frame.aim.pocket));
        }
        break;
      }
      default:
      {
        // Mode 1 shows only the power first. The follow-up task below restores the whole aim
        // unless another event has moved the counter by then.
        if (this.matchId == this.replay.eventCounter)
        {
          var state = this.frame;
          this.replay.applyPendingInput(
            new PendingShotState(null, null, null, state.aim.power,
            null, null, null));
  
          var finalTask = new ReplayUpdateTask(this.replay,
            this.matchId, state, 0);
  
          // Restore the full aim one second after the power is shown
          Timer.schedule(new DelayedCallTask(finalTask), 1.0F);
        }
        break;
      }
    }
  }
}
