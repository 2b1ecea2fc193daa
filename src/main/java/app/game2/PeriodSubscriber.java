/*
 * Reloads one schedule's missions whenever the profile module reports a period change for that
 * schedule. subscribe registers this object as a listener on the profile through the
 * GameController, and unsubscribe removes it. invoke then ignores every other event.
 */
package app.game2;

import app.game3.GameController;
import app.game3.SnapshotResetter;
import app.game3.TimedEventScheduler;

/**
 * Listens on the player's statistics for the "period-change" of one schedule and then loads that
 * schedule's missions again.
 */
public final class PeriodSubscriber implements StateHandler, Bindable {
    public final TimedEventScheduler scheduler;
    public final Schedule schedule;
    public final SnapshotResetter profile;

    public PeriodSubscriber(TimedEventScheduler scheduler, Schedule schedule, SnapshotResetter profile) {
        this.scheduler = scheduler;
        this.schedule = schedule;
        this.profile = profile;
    }

    @Override
    public final void subscribe(GameSession session) {
        ((GameController) session).addListener(this.profile, this);
    }

    @Override
    public final void unsubscribe(GameSession session) {
        ((GameController) session).removeListener(this.profile, this);
    }

    @Override
    public final void invoke(GameSession session, Object source, Object event, Object value, Object extra) {
        // Both the event name and the schedule must match. A null value fails the equals check and
        // is ignored.
        if ("period-change".equals(event) && this.schedule.equals(value)) {
            this.scheduler.loadInventory(this.schedule, null);
        }
    }
}
