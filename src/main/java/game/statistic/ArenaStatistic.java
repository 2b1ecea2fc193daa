/*
 * Keeps the inherited ShotRule behaviour and only fixes this rule's key to the string "arena".
 */
package game.statistic;

import com.badlogic.gdx.utils.JsonValue;

import app.game2.GameSession;

public final class ArenaStatistic extends ShotRule {
    @Override
    public final Object key(GameSession gs) {
        return "arena";
    }

    public ArenaStatistic(JsonValue gameConfig) {
        super(gameConfig);
    }
}
