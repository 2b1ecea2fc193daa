/*
 * Routes "cueLevel" events to onLevel with the changed cue type and the Integer held in oldValue.
 * The default onLevel awards that number, and award skips it when it is 0.
 */
package game.statistic;

import com.badlogic.gdx.utils.JsonValue;

import app.game2.Cue;
import app.game2.CueData;
import app.game2.CueManager;
import app.game2.GameSession;

public class CueLevelStatistic extends CueBasedStatistic {
    @Override
    public final void invoke(GameSession gs, Object data, Object event, Object what, Object oldValue) {
        CueManager cueManager = (CueManager) data;
        if (((String) event).equals("cueLevel")) {
            onLevel(gs, cueManager, ((CueData) what).cueType, ((Integer) oldValue).intValue());
        }
    }

    public void onLevel(GameSession gs, CueManager cueManager, Cue cue, int oldLevel) {
        award(gs, oldLevel);
    }

    public CueLevelStatistic(JsonValue gameConfig) {
        super(gameConfig);
    }
}
