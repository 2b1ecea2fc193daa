/*
 * Counts cues that have reached their type's maximum level. On a level change it sends the fresh
 * count to listeners only when the changed cue passes the check against that maximum.
 */
package game.statistic;

import com.badlogic.gdx.utils.JsonValue;

import app.game2.Cue;
import app.game2.CueData;
import app.game2.CueManager;
import app.game2.GameSession;
import app.game3.GameController;

import java.util.Collection;

public final class CueLevelCountStatistic extends CueLevelStatistic {
    @Override
    public final long currentValue(GameSession gs) {
        int n = 0;
        for (CueData cd : (Collection<CueData>) ((GameController) gs).cueStates.getCueMap().values()) {
            // Only available cues count, so a cue at its maximum that is not available is left
            // out.
            if (cd.isAvailable() && cd.level >= cd.cueType.getMaxLevel()) {
                ++n;
            }
        }
        return n;
    }

    @Override
    public final void onLevel(GameSession gs, CueManager cueManager, Cue cue, int oldLevel) {
        byte level = cueManager.getOrCreateCueData(cue).level;
        byte c = cue.getMaxLevel();
        // Example with a maximum of 5: level 5 with oldLevel 1 gives 4 < 5 and notifies; level 5
        // with oldLevel 0 gives 5 and does not; any level below 5 never notifies.
        if (level >= c && level - oldLevel < c) {
            GameController gameController = (GameController) gs;
            gameController.notifyListeners(this, "value", Long.valueOf(currentValue(gs)), 1);
        }
    }

    public CueLevelCountStatistic(JsonValue gameConfig) {
        super(gameConfig);
    }
}
