/*
 * Counts campaign stage finishes. Listening under the "campaignStage" key, each "finish" event
 * goes to the awardOnFinish hook, which adds 1 here however many stars the finish earned;
 * subclasses can override the hook to use the stars.
 */
package game.statistic;

import com.badlogic.gdx.utils.JsonValue;

import app.game2.CampaignStage;
import app.game2.GameSession;

public class CampaignFinishRule extends StateRule
{

    public CampaignFinishRule(final JsonValue vars)
    {
        super(vars);
    }

    @Override
    public final Object key(final GameSession gameSession)
    {
        return "campaignStage";
    }

    @Override
    public final void invoke(final GameSession gameSession, final Object bindable, final Object event, final Object param1, final Object param2)
    {
        final String stage = (String)bindable;
        final String name = (String)event;

        if (name.equals("finish"))
        {
            final CampaignStage campaignStage = (CampaignStage)param1;
            // param2 must be a Byte, since the cast and unboxing run before the hook is called.
            final byte stars = ((Byte)param2).byteValue();

            this.awardOnFinish(gameSession, stars);
        }
    }

    public void awardOnFinish(final GameSession gameSession, final byte stars)
    {
        this.award(gameSession, 1L);
    }

}
