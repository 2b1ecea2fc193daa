/*
 * Counts cue cards of one configured rarity. onCards awards the card count only when the cue's
 * type has that rarity, and buildParams adds the localized rarity name for the description text.
 */
package game.statistic;

import com.badlogic.gdx.utils.JsonValue;

import java.util.HashMap;

import app.game.AppHelper;
import app.game2.CueData;
import app.game2.GameSession;
import app.game2.Rarity;

public final class RarityRule extends CardCountStatistic
{
    public final Rarity rarity;

    public RarityRule(final JsonValue vars)
    {
        super(vars);
        this.rarity = Rarity.valueOf(vars.getString("rarity"));
    }

    @Override
    public final HashMap buildParams(final long requiredValue)
    {
        final HashMap params = super.buildParams(requiredValue);
        params.put("rarity", AppHelper.getText("RARITY." + this.rarity.name()));
        return params;
    }

    @Override
    public final void onCards(final GameSession gameSession, final CueData cueData, final int count)
    {
        // Example: receiving 3 cards of the configured rarity adds 3, while cards of any other
        // rarity add nothing.
        if (cueData.cueType.rarity.equals(this.rarity))
        {
            this.award(gameSession, count);
        }
    }

}
