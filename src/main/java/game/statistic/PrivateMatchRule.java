/*
 * Applies every ShotRule end-of-match filter, but to events published under the "privateMatch"
 * key.
 */
package game.statistic;

import com.badlogic.gdx.utils.JsonValue;

import app.game2.GameSession;

public final class PrivateMatchRule extends ShotRule
{

    public PrivateMatchRule(final JsonValue vars)
    {
        super(vars);
    }

    @Override
    public final Object key(final GameSession gameSession)
    {
        return "privateMatch";
    }

}
