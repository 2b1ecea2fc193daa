/*
 * Tracks how many arenas are available to the player. An "arenaUnlocked" event triggers a full
 * recount over the chip state's arena data, and the result goes to listeners as "value". Unlike
 * the other arena rules, its key is null.
 */
package game.statistic;

import com.badlogic.gdx.utils.JsonValue;

import app.game2.ArenaData;
import app.game2.GameSession;
import app.game2.UserArenaData;
import app.game3.GameController;

import java.util.Collection;

public final class ArenaUnlockedStatistic extends StateRule {
    @Override
    public final void invoke(GameSession gs, Object data, Object event, Object what, Object oldValue) {
        // data is cast to UserArenaData before the event test, so any other non-null payload
        // throws ClassCastException whatever the event is.
        UserArenaData aad = (UserArenaData) data;
        if (((String) event).equals("arenaUnlocked")) {
            GameController gameController = (GameController) gs;
            gameController.notifyListeners(this, "value", Long.valueOf(currentValue(gs)), 1);
        }
    }

    @Override
    public final long currentValue(GameSession gs) {
        int n = 0;
        for (ArenaData ad : (Collection<ArenaData>) ((GameController) gs).chipState.arenaData.values()) {
            // Availability is checked live on each call rather than read from a stored total.
            if (ad.isAvailable()) {
                ++n;
            }
        }
        return n;
    }

    @Override
    public final Object key(GameSession gs) {
        return null;
    }

    public ArenaUnlockedStatistic(JsonValue gameConfig) {
        super(gameConfig);
    }
}
