/*
 * Turns a card count into an award. A "numberOfCard" event whose oldValue holds a positive count
 * calls onCards with the cue data from what, and the default onCards awards that count; subclasses
 * may override onCards.
 */
package game.statistic;

import com.badlogic.gdx.utils.JsonValue;

import app.game2.CueData;
import app.game2.CueManager;
import app.game2.GameSession;

public class CardCountStatistic extends CueBasedStatistic {
    @Override
    public final void invoke(GameSession gs, Object data, Object event, Object what, Object oldValue) {
        CueManager cueManager = (CueManager) data;
        if (((String) event).equals("numberOfCard")) {
            Integer n = (Integer) oldValue;
            // Zero or negative counts never reach onCards.
            if (n.intValue() > 0) {
                onCards(gs, (CueData) what, n.intValue());
            }
        }
    }

    public void onCards(GameSession gs, CueData cueData, int cardCount) {
        award(gs, cardCount);
    }

    public CardCountStatistic(JsonValue gameConfig) {
        super(gameConfig);
    }
}
