/*
 * Tracks the best streak reached. It listens on the session profile for events whose names end in
 * "-streak-change". When the new streak in param1 is greater than the statistic's current value,
 * it stores the new streak; it never lowers the value.
 */
package game.statistic;

import com.badlogic.gdx.utils.JsonValue;

import app.game2.GameSession;
import app.game2.UserGameData;
import app.game3.GameController;
import app.game3.SnapshotResetter;

public final class StreakChangeRule extends StateRule
{
    public final String rule;

    public StreakChangeRule(final JsonValue vars)
    {
        super(vars);
        this.rule = vars.getString("rule", null);
    }

    @Override
    public final Object key(final GameSession gameSession)
    {
        return ((GameController)gameSession).profile;
    }

    @Override
    public final void invoke(final GameSession gameSession, final Object bindable, final Object event, final Object param1, final Object param2)
    {
        final UserGameData userData = (UserGameData)bindable;
        final String name = (String)event;

        if (name.endsWith("-streak-change"))
        {
            // With a rule set, only event names starting with it count; null accepts every streak
            // event, and so does an empty string.
            if ((this.rule == null) || (name.startsWith(rule)))
            {
                final long currentValue = this.currentValue(gameSession);
                final long newValue = ((Integer)param1).intValue();

                // Example: with 3 stored, a new value of 5 stores 5, while a new value of 2 leaves
                // 3.
                if (newValue > currentValue)
                {
                    final GameController gameController = (GameController)gameSession;
                    final SnapshotResetter resetter = gameController.profile;

                    // The value is written directly on the profile through setStatistic rather
                    // than through award, and afterLoad is then called on the profile.
                    resetter.setStatistic(this, newValue);
                    resetter.afterLoad();
                }
            }
        }
    }

}
