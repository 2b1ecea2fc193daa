/*
 * Listens under the configured Resource object itself, so each rule hears only events for its own
 * resource. A "balance" event carries a Long total in param2, and grant turns that total into an
 * award. Subclasses override grant to choose which totals count.
 */
package game.statistic;

import com.badlogic.gdx.utils.JsonValue;

import java.util.HashMap;

import app.game2.GameSession;
import app.game2.Resource;

/**
 * Statistic for Resource earnings.
 */
public class ResourceRule extends StateRule
{
    public final Resource resource;

    public ResourceRule(final JsonValue vars)
    {
        super(vars);
        this.resource = Resource.valueOf(vars.getString("resource"));
    }

    @Override
    public final Object key(final GameSession gameSession)
    {
        return this.resource;
    }

    @Override
    public final HashMap buildParams(final long requiredValue)
    {
        final HashMap params = super.buildParams(requiredValue);
        params.put("resource", this.resource.getLocalizedName());
        return params;
    }

    @Override
    public final void invoke(final GameSession gameSession, final Object bindable, final Object event, final Object param1, final Object param2)
    {
        final Resource resource = (Resource)bindable;
        final String name = (String)event;

        if (name.equals("balance"))
        {
            final Long total = (Long)param2;

            // A null total is skipped.
            if (total != null)
            {
                this.grant(gameSession, total);
            }
        }
    }

    public void grant(final GameSession gameSession, final long total)
    {
        // Only positive totals count: 30 adds 30, while 0 or -20 adds nothing.
        if (total <= 0)
        {
            return;
        }
        this.award(gameSession, total);
    }

}
