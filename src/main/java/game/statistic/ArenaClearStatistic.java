/*
 * Reports how many arenas the player has cleared. On a "clear" event it recounts the cleared
 * entries in the controller's chip state and sends that count to listeners as "value".
 */
package game.statistic;

import com.badlogic.gdx.utils.JsonValue;

import app.game2.ArenaData;
import app.game2.GameSession;
import app.game3.GameController;

import java.util.Collection;

public final class ArenaClearStatistic extends StateRule {
    @Override
    public final void invoke(GameSession gs, Object data, Object event, Object what, Object oldValue) {
        // The cast runs before the event test, so data must be a String or null for every event
        // delivered here, not only "clear".
        String id = (String) data;
        if (((String) event).equals("clear")) {
            GameController gameController = (GameController) gs;
            gameController.notifyListeners(this, "value", Long.valueOf(currentValue(gs)), 1);
        }
    }

    @Override
    public final long currentValue(GameSession gs) {
        int n = 0;
        // For example, three arena entries with two marked cleared give 2.
        for (ArenaData ad : (Collection<ArenaData>) ((GameController) gs).chipState.arenaData.values()) {
            if (ad.cleared) {
                ++n;
            }
        }
        return n;
    }

    @Override
    public final Object key(GameSession gs) {
        return "arena";
    }

    public ArenaClearStatistic(JsonValue gameConfig) {
        super(gameConfig);
    }
}
