/*
 * Counts available cues at or above a configured level. When a cue's level changes and passes the
 * check against that level, it sends the recount to listeners.
 */
package game.statistic;

import com.badlogic.gdx.utils.JsonValue;

import app.game2.Cue;
import app.game2.CueData;
import app.game2.CueManager;
import app.game2.GameSession;
import app.game3.GameController;

import java.util.Collection;
import java.util.HashMap;

public final class LevelStatistic extends CueLevelStatistic {
    public final int level;

    public LevelStatistic(JsonValue gameConfig) {
        super(gameConfig);
        // getInt without a default throws when "level" is missing, so every config of this rule
        // needs it.
        this.level = gameConfig.getInt("level");
    }

    @Override
    public final HashMap buildParams(long value) {
        HashMap buildParams = super.buildParams(value);
        // Adds the threshold as "level" so description texts can show it beside the goal.
        buildParams.put("level", String.valueOf(this.level));
        return buildParams;
    }

    @Override
    public final long currentValue(GameSession gs) {
        int n = 0;
        for (CueData cd : (Collection<CueData>) ((GameController) gs).cueStates.getCueMap().values()) {
            if (cd.isAvailable() && cd.level >= this.level) {
                ++n;
            }
        }
        return n;
    }

    @Override
    public final void onLevel(GameSession gs, CueManager cueManager, Cue cue, int oldLevel) {
        byte level = cueManager.getOrCreateCueData(cue).level;
        // With this.level at 3: level 3 with oldLevel 1 gives 2 < 3 and notifies; level 3 with
        // oldLevel 0 gives 3 and does not.
        if (level >= this.level && level - oldLevel < this.level) {
            GameController gameController = (GameController) gs;
            gameController.notifyListeners(this, "value", Long.valueOf(currentValue(gs)), 1);
        }
    }
}
