/*
 * Counts spending of a resource. It acts only on negative totals and awards their size, so -50
 * adds 50, while 0 or more adds nothing.
 */
package game.statistic;

import com.badlogic.gdx.utils.JsonValue;

import app.game2.GameSession;

public final class ResourceDebitRule extends ResourceRule
{

    public ResourceDebitRule(final JsonValue vars)
    {
        super(vars);
    }

    @Override
    public final void grant(final GameSession gameSession, final long total)
    {
        if (total >= 0)
        {
            return;
        }
        this.award(gameSession, -total);
    }

}
