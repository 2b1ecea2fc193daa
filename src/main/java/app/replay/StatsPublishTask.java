/*
 * Delivers one piece of a replayed aim to the replay screen as pending input. The kind selects
 * position (0), offset (1), angle (2) or, for any other value, power. Each piece is dropped unless
 * stamp still equals the screen's updateCount, so tasks from an older update do nothing.
 */
package app.replay;

import app.game.DelayedCallTask;
import billiards.game.Aim;
import com.badlogic.gdx.utils.Timer;

public final class StatsPublishTask implements Runnable
{
   public final int kind;
   public final ReplayScreen owner;
   public final long stamp;
   public final Aim payload;

   public StatsPublishTask(ReplayScreen owner, long stamp, Aim payload, int kind)
   {
      this.kind = kind;
      this.owner = owner;
      this.stamp = stamp;
      this.payload = payload;
   }

   @Override
   public void run()
   {
      switch (kind)
      {
      case 0:
         if (stamp == owner.updateCount)
            owner.applyPendingInput(new PendingShotState(payload.position.x, payload.position.y, null, null, null, null, null));
         return;
      case 2:
         if (stamp == owner.updateCount)
            owner.applyPendingInput(new PendingShotState(null, null, payload.angle, null, null, null, null));
         return;
      case 1:
         if (stamp == owner.updateCount)
            owner.applyPendingInput(new PendingShotState(null, null, null, null, payload.offset.x, payload.offset.y, null));
         return;
      default:
         if (stamp == owner.updateCount)
         {
            owner.applyPendingInput(new PendingShotState(null, null, null, payload.power, null, null, null));

            // After power is applied, a ReplayUpdateTask with kind 1 and the same stamp is
            // scheduled one second later.
            Timer.schedule(new DelayedCallTask(new ReplayUpdateTask(owner, this.stamp, payload, 1)), 1);
         }
         return;
      }
   }
}
