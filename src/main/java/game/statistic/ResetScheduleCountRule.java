/*
 * Counts how many missions in the batch for one reset schedule have reached their goals. It
 * listens on the session's mission state. When a mission tied to the same schedule completes, it
 * recomputes the count and sends the total to listeners as a "value" event, rather than adding 1.
 */
package game.statistic;

import com.badlogic.gdx.utils.JsonValue;

import java.util.LinkedList;

import app.game2.GameSession;
import app.game2.MissionBatch;
import app.game2.Schedule;
import app.game2.StatisticGoal;
import app.game2.UserMissionData;
import app.game3.GameController;

public final class ResetScheduleCountRule extends StateRule
{
    public final Schedule resetSchedule2;

    public ResetScheduleCountRule(final JsonValue vars)
    {
        super(vars);
        final String scheduleCode = vars.getString("reset-schedule");
        // invoke calls equals on this schedule, so the "reset-schedule" code must resolve to a
        // schedule.
        this.resetSchedule2 = Schedule.findByCode(scheduleCode);
    }

    @Override
    public final Object key(final GameSession gameSession)
    {
        return ((GameController)gameSession).missionState;
    }

    @Override
    public final void invoke(final GameSession gameSession, final Object bindable, final Object event, final Object param1, final Object param2)
    {
        final UserMissionData missionState = (UserMissionData)bindable;
        final String name = (String)event;

        if (name.equals("missionCompleted"))
        {
            final StatisticGoal missionGoal = (StatisticGoal)param1;
            final Schedule schedule2 = missionGoal.statistics.resetSchedule;

            // Completions of missions on other schedules are ignored.
            if (this.resetSchedule2.equals(schedule2))
            {
                final Long newValue = this.currentValue(gameSession);
                final Integer one = 1;

                ((GameController)gameSession).notifyListeners(this, "value", newValue, one);
            }
        }
    }

    @Override
    public final long currentValue(final GameSession gameSession)
    {
        final MissionBatch missionBatch = ((GameController)gameSession).missionState.getInventory(this.resetSchedule2);
        int count = 0;

        // A schedule with no batch yields 0. Example: a batch of three missions in which two other
        // statistics have reached their goals gives 2.
        if (missionBatch != null)
        {
            for (final StatisticGoal goal : (LinkedList<StatisticGoal>)missionBatch.missions)
            {
                // this statistic itself is skipped, asking it for its value would recurse
                if ((goal.statistics != this) && (goal.statistics.currentValue(gameSession) >= goal.goal))
                {
                    count++;
                }
            }
        }

        return count;
    }

}
