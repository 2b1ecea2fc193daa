/*
 * Drives replay aiming in two modes. Mode 0 is the first step of a timed chain: it applies angle
 * and offset, then after delta seconds MatchSyncTask applies the power, and one second later
 * ReplayUpdateTask restores the full aim. Each step runs only while eventCounter still equals the
 * stamp it carries. The other mode runs per frame: it blends the preview aim from the snapshot
 * towards the current shot, pushes that blended aim to the aim view, simulation anchor, slider and
 * power bar, then advances every ball sprite by delta.
 */
package app.replay;

import app.game.AppHelper;
import billiards.game.ChainSimulation;
import billiards.game.ShotState;
import app.math.Angles;

import java.util.ArrayList;

public final class ReplayInterpolator implements Runnable
{
  /**
   * In mode 0, the eventCounter value this task belongs to. In the other mode, the current time
   * compared with lastUpdateTime.
   */
  public final long time;
  public final Object data;
  public final BattleScreen replay;
  /**
   * A delay in seconds in mode 0, and the frame step passed to each ball in the other mode.
   */
  public final float delta;
  public final int mode;

  public ReplayInterpolator(
    BattleScreen replay, long time, Object data, float delta, int mode)
  {
    this.mode = mode;
    this.replay = replay;
    this.time = time;
    this.data = data;
    this.delta = delta;
  }

  @Override
  public final void run()
  {
    switch (this.mode)
    {
      case 0:
      {
        // A newer event bumps eventCounter, so a task queued before it finds a mismatch and does
        // nothing.
        if (this.time == this.replay.eventCounter)
        {
          var state = (ShotState) this.data;
          this.replay.applyPendingInput(
            new PendingShotState(null, null, state.aim.angle, null, state.aim.offset.x,
            state.aim.offset.y, null));
  
          var finalTask = new MatchSyncTask(this.replay, this.time, state, 1);
  
          AppHelper.scheduleDelayed(finalTask, delta);
        }
        break;
      }
      default:
      {
        var replayTable = this.replay;
        if (replayTable.snapshot != null)
        {
          // Blend the preview aim from the snapshot towards the current shot over 500 ms
          long updateTime = this.time;
          float elapsed = updateTime - replayTable.lastUpdateTime;
          // Fraction of a 500 ms blend, capped at 1. For example, 250 ms elapsed gives 0.5, so an
          // x moving from 100 to 200 is drawn at 150.
          float elapsedPercent = Math.min(elapsed / 500.0F, 1.0F);
          var previous = replayTable.snapshot;
          double percent = elapsedPercent;
          var preview = replayTable.previewShot;
          preview.position.x = previous.position.x + (replayTable.currentShot.position.x - previous.position.x) * percent;
          preview.position.y = previous.position.y + (replayTable.currentShot.position.y - previous.position.y) * percent;
          // The angle difference goes through Angles.normalize before scaling, unlike the other
          // fields, which are blended linearly.
          preview.angle = previous.angle + Angles.normalize(replayTable.currentShot.angle - previous.angle) * percent;
          preview.power = previous.power + (replayTable.currentShot.power - previous.power) * percent;
          preview.offset.x = previous.offset.x + (replayTable.currentShot.offset.x - previous.offset.x) * percent;
          preview.offset.y = previous.offset.y + (replayTable.currentShot.offset.y - previous.offset.y) * percent;

          if (replayTable.aimView != null)
          {
            replayTable.aimView.placeAt(preview);
            replayTable.aimView.drawAim(preview);
            replayTable.aimView.placeBall(preview);
          }

          var state = (ChainSimulation) this.data;

          // Keeps the chain simulation's anchor on the blended position so it follows the preview.
          state.anchor.position.x = preview.position.x;
          state.anchor.position.y = preview.position.y;

          if (replayTable.rightSlider != null)
          {
            double angle = Angles.angleOf(
              replayTable.rules.getPlayer(replayTable.rules.currentPlayerIndex).shot.aim);
            replayTable.rightSlider.updateValue((float) preview.power, (float) angle);
          }

          if (replayTable.powerBar != null)
          {
            replayTable.powerBar.setAngle(
              (float) replayTable.previewShot.angle);
          }

          // Once the blend is complete the snapshot is cleared, so later frames skip blending
          // until a new snapshot is set.
          if (elapsedPercent >= 1.0F)
          {
            replayTable.snapshot = null;
          }
        }

        // Balls are advanced on every frame, whether or not a blend is running.
        for (BallSprite ball : (ArrayList<BallSprite>) replayTable.tableView.balls)
        {
          float deltaValue = this.delta;
          ball.updateBall(deltaValue);
        }
        break;
      }
    }
  }
}
