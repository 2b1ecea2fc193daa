/*
 * Base for statistics that react to session events. Each subclass names the key it listens under,
 * and subscribe registers the rule as a listener on the GameController for that key. The key is
 * kept in a field, so unsubscribe removes that same registration.
 */
package game.statistic;

import com.badlogic.gdx.utils.JsonValue;

import app.game2.Bindable;
import app.game2.GameSession;
import app.game2.StateHandler;
import app.game3.GameController;

public abstract class StateRule extends Statistic implements StateHandler, Bindable
{
    public Object key;

    public StateRule(final JsonValue vars)
    {
        super(vars);
    }

    public abstract Object key(final GameSession gameSession);

    @Override
    public final void subscribe(final GameSession gameSession)
    {
        // Removing the old registration first keeps a repeated subscribe from leaving two
        // listeners, and it uses the stored key even if key(...) would now return another object.
        this.unsubscribe(gameSession);

        this.key = this.key(gameSession);
        ((GameController)gameSession).addListener(this.key, this);
    }

    @Override
    public final void unsubscribe(final GameSession gameSession)
    {
        ((GameController)gameSession).removeListener(this.key, this);
    }

}
