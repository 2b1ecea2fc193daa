/*
 * Common base that fixes the key of every cue-driven subclass to the controller's cueStates
 * object.
 */
package game.statistic;

import com.badlogic.gdx.utils.JsonValue;

import app.game2.GameSession;
import app.game3.GameController;

public abstract class CueBasedStatistic extends StateRule {
    @Override
    public final Object key(GameSession gs) {
        return ((GameController) gs).cueStates;
    }

    public CueBasedStatistic(JsonValue gameConfig) {
        super(gameConfig);
    }
}
