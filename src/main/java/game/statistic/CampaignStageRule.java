/*
 * Counts campaign stages whose recorded result reaches a configured threshold. It listens under
 * the same "campaignStage" key as the finish rule. A qualifying "resultChange" event makes it
 * recompute the whole count with currentValue and push that total to listeners as a "value" event,
 * instead of adding 1. The threshold also goes into the description text through buildParams.
 */
package game.statistic;

import com.badlogic.gdx.utils.JsonValue;

import java.util.Collection;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedList;

import app.game.AppHelper;
import app.dispatch.TextFormat;
import app.game2.Campaign;
import app.game2.GameSession;
import app.game3.GameController;

public final class CampaignStageRule extends StateRule
{
    public final byte result;

    public CampaignStageRule(final JsonValue vars)
    {
        super(vars);

        // Threshold compared with stage results; it is 1 when the config omits "result".
        this.result = (byte)vars.getByte("result", (byte)1);
    }

    @Override
    public final String describe(final long requiredValue)
    {
        return TextFormat.format(AppHelper.getText("STATISTICS_DESC." + this.code), this.buildParams(requiredValue));
    }

    @Override
    public final Object key(final GameSession gameSession)
    {
        return "campaignStage";
    }

    @Override
    public final HashMap buildParams(final long requiredValue)
    {
        final HashMap params = super.buildParams(requiredValue);
        params.put("result", String.valueOf(this.result));
        return params;
    }

    @Override
    public final void invoke(final GameSession gameSession, final Object bindable, final Object event, final Object param1, final Object param2)
    {
        final String stage = (String)bindable;
        final String name = (String)event;

        if (name.equals("resultChange"))
        {
            // Only the new result in param2 is checked, so a change that stays below the threshold
            // sends no update.
            final byte result = ((Byte)param2).byteValue();

            if (result >= this.result)
            {
                final Long newValue = this.currentValue(gameSession);
                final Integer one = 1;

                ((GameController)gameSession).notifyListeners(this, "value", newValue, one);
            }
        }
    }

    @Override
    public final long currentValue(final GameSession gameSession)
    {
        final LinkedHashMap campaigns = Campaign.campaignsByCode;
        final LinkedList notAchievedCampaigns = new LinkedList();

        // campaigns in order, up to and including the first one not yet completed
        for (final Campaign campaign : (Collection<Campaign>)campaigns.values())
        {
            notAchievedCampaigns.add(campaign);

            if (!((GameController)gameSession).getCampaignState(campaign).isCompleted())
            {
                break;
            }
        }

        // Example: with campaigns A (completed), B (not completed) and then C, only A and B are
        // scanned. With threshold 2 and results A {3, 1} and B {2}, the count is 2; with no
        // campaigns it is 0.
        int count = 0;

        for (final Campaign campaign : (LinkedList<Campaign>)notAchievedCampaigns)
        {
            for (final Byte result : (Collection<Byte>)((GameController)gameSession).getCampaignState(campaign).progress.stageResults.values())
            {
                if (result >= this.result)
                {
                    count++;
                }
            }
        }
        return count;
    }

}
