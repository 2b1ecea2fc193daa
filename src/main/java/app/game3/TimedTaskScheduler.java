/*
 * Shop data module that keeps one delayed task per branch, timed from the remaining time of the
 * branch's owner, in a map guarded by its own lock.
 */
package app.game3;

import app.dispatch2.MultiTask;
import app.game.AppHelper;
import app.game2.Branch;
import app.game2.ShopData;

import java.util.HashMap;

public final class TimedTaskScheduler extends ShopData {
    public final HashMap timers;

    public TimedTaskScheduler(GameController gameController) {
        super(gameController);
        this.timers = new HashMap();
    }

    @Override
    public final void afterLoad() {
        ((GameController) this.session).applyRewardEffect(this);
    }

    public final void scheduleTimer(Branch branch) {
        cancelTimer(branch);
        // Inventory for the branch is fetched (with null) after any old timer is cancelled and
        // before the new timer is armed.
        fetchInventory(branch, null);
        synchronized (this.timers) {
            // Remaining milliseconds divided by 1000 give the delay in seconds, e.g. 30000 ms
            // gives 30.0 s.
            this.timers.put(branch, AppHelper.scheduleDelayed(new MultiTask(29, this, branch), ((float) branch.owner.getRemainingTime()) / 1000.0f));
        }
    }

    public final void cancelTimer(Branch branch) {
        synchronized (this.timers) {
            Object task = this.timers.remove(branch);
            if (task != null) {
                AppHelper.cancelTask(task);
            }
        }
    }
}
