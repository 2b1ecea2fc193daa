/*
 * Counts finished campaigns under the key "campaign". A "finish" event makes it recompute the
 * total from the profile's finished-campaign codes and report it to listeners as "value".
 */
package game.statistic;

import com.badlogic.gdx.utils.JsonValue;

import app.game2.Campaign;
import app.game2.GameSession;
import app.game2.UserGameData;
import app.game3.GameController;

import java.util.Collection;

public final class CampaignFinishStatistic extends StateRule {
    @Override
    public final void invoke(GameSession gs, Object data, Object event, Object what, Object oldValue) {
        // data is cast to String before the event check, so a non-String payload throws
        // ClassCastException for any event.
        String id = (String) data;
        if (((String) event).equals("finish")) {
            GameController gameController = (GameController) gs;
            gameController.notifyListeners(this, "value", Long.valueOf(currentValue(gs)), 1);
        }
    }

    @Override
    public final long currentValue(GameSession gs) {
        UserGameData ugd = ((GameController) gs).profile;
        int n = 0;
        // Iterates Campaign.campaignsByCode, so a finished code with no matching campaign is not
        // counted.
        for (Campaign campaign : (Collection<Campaign>) Campaign.campaignsByCode.values()) {
            // Each registered campaign adds at most 1; for example, five registered campaigns with
            // two of their codes in campaignFinished give 2.
            if (ugd.data.campaignFinished.contains(campaign.code)) {
                ++n;
            }
        }
        return n;
    }

    @Override
    public final Object key(GameSession gs) {
        return "campaign";
    }

    public CampaignFinishStatistic(JsonValue gameConfig) {
        super(gameConfig);
    }
}
