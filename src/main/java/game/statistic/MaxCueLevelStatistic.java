/*
 * Tracks the highest level among available cues. A level change is reported only when it puts the
 * changed cue strictly above every other available cue.
 */
package game.statistic;

import com.badlogic.gdx.utils.JsonValue;

import app.game2.Cue;
import app.game2.CueData;
import app.game2.CueManager;
import app.game2.GameSession;
import app.game3.GameController;

import java.util.Map;
import java.util.Set;

public final class MaxCueLevelStatistic extends CueLevelStatistic {
    /**
     * Skips the given cue (no cue when null) and any unavailable cue, and returns 0 when nothing
     * remains.
     */
    public static int maxLevelExcept(GameSession gs, Cue cue) {
        int rc = 0;
        for (Map.Entry entry : (Set<Map.Entry>) ((GameController) gs).cueStates.getCueMap().entrySet()) {
            if (cue != entry.getKey() && ((CueData) entry.getValue()).isAvailable()) {
                rc = Math.max(rc, ((CueData) entry.getValue()).level);
            }
        }
        return rc;
    }

    @Override
    public final long currentValue(GameSession gs) {
        return maxLevelExcept(gs, null);
    }

    @Override
    public final void onLevel(GameSession gs, CueManager cueManager, Cue cue, int oldLevel) {
        byte level = cueManager.getOrCreateCueData(cue).level;
        // If the other cues reach at most 4 and this cue is now at 5, listeners get 5; a tie at 4
        // sends nothing.
        if (level > maxLevelExcept(gs, cue)) {
            GameController gameController = (GameController) gs;
            // Sends the level as an Integer, unlike the Long values the other rules send.
            gameController.notifyListeners(this, "value", Integer.valueOf(level), 1);
        }
    }

    public MaxCueLevelStatistic(JsonValue gameConfig) {
        super(gameConfig);
    }
}
