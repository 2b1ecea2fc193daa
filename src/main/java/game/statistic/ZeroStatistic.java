/*
 * Awards 1 each time a campaign finish yields no stars; a positive star count awards nothing.
 */
package game.statistic;

import com.badlogic.gdx.utils.JsonValue;

import app.game2.GameSession;

public final class ZeroStatistic extends CampaignFinishRule {
    @Override
    public final void awardOnFinish(GameSession gs, byte stars) {
        if (stars > 0) {
            return;
        }
        award(gs, 1L);
    }

    public ZeroStatistic(JsonValue gameConfig) {
        super(gameConfig);
    }
}
