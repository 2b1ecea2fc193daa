/*
 * Mission data module that rebuilds its listeners on reload and keeps one delayed task per
 * schedule. reload first clears the existing dispatch state and timers. Then, for each schedule in
 * the mission inventory, it subscribes a PeriodSubscriber plus that batch's missions to the
 * session, and finally it arms a timer for every schedule in GameData.scheduledMissions. The
 * timers map has its own lock, separate from the lock on missionListeners.
 */
package app.game3;

import app.dispatch2.MultiTask;
import app.game.AppHelper;
import app.game2.GameData;
import app.game2.MissionBatch;
import app.game2.Bindable;
import app.game2.PeriodSubscriber;
import app.game2.Schedule;
import app.game2.UserMissionData;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;

public final class TimedEventScheduler extends UserMissionData {
    /**
     * Maps each schedule to its scheduled-task handle, with at most one entry per schedule because
     * scheduleTimer cancels any previous one.
     */
    public final HashMap timers;

    public TimedEventScheduler(GameController gameController) {
        super(gameController);
        this.timers = new HashMap();
    }

    @Override
    public final void afterLoad() {
        ((GameController) this.session).applyRewardEffect(this);
    }

    @Override
    public final void reload() {
        // Clearing first cancels the earlier timers before new ones are created below; otherwise
        // old and new tasks would both fire.
        dispatchAndClear();
        SnapshotResetter snapshotResetter = ((GameController) this.session).profile;
        synchronized (this.missionListeners) {
            for (Map.Entry entry : (Set<Map.Entry>) this.missionInventory.entrySet()) {
                Schedule schedule = (Schedule) entry.getKey();
                MissionBatch missionBatch = (MissionBatch) entry.getValue();
                // The subscriber gets this scheduler, the schedule and the controller's profile
                // module.
                this.missionListeners.add(new PeriodSubscriber(this, schedule, snapshotResetter));
                // A schedule with no batch still gets its PeriodSubscriber, just no missions.
                if (missionBatch != null) {
                    this.missionListeners.addAll(missionBatch.missions);
                }
            }
            // Subscribing happens under the same lock, after every listener has been collected.
            for (Object listener : this.missionListeners) {
                ((Bindable) listener).subscribe(this.session);
            }
        }
        for (Schedule schedule : (Set<Schedule>) GameData.scheduledMissions.keySet()) {
            scheduleTimer(schedule);
        }
    }

    @Override
    public final void dispatchAndClear() {
        // The parent's clearing runs before the timers are cancelled, and each task is cancelled
        // before the map is emptied so no handle is dropped while still pending.
        super.dispatchAndClear();
        synchronized (this.timers) {
            for (Object task : this.timers.values()) {
                AppHelper.cancelTask(task);
            }
            this.timers.clear();
        }
    }

    public final void scheduleTimer(Schedule schedule) {
        cancelTimer(schedule);
        synchronized (this.timers) {
            // The delay is the schedule's remaining milliseconds as seconds, e.g. 90000 ms gives
            // 90.0 s, and the task receives this scheduler and the schedule.
            this.timers.put(schedule, AppHelper.scheduleDelayed(new MultiTask(28, this, schedule), ((float) schedule.getRemainingTime()) / 1000.0f));
        }
    }

    public final void cancelTimer(Schedule schedule) {
        synchronized (this.timers) {
            // Removing and cancelling happen under the lock, and a schedule with no entry is
            // simply ignored.
            Object task = this.timers.remove(schedule);
            if (task != null) {
                AppHelper.cancelTask(task);
            }
        }
    }
}
