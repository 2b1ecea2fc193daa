/*
 * Counts shop purchases by quantity. On a "buyShopItem" event from the session's shop it awards
 * the Integer quantity in param2, after an optional reward filter.
 */
package game.statistic;

import com.badlogic.gdx.utils.JsonValue;

import app.game2.CallbackAdapter;
import app.game2.GameSession;
import app.game2.ShopData;
import app.game2.ShopItem;
import app.game3.GameController;
import app.locale.Localizer;

public final class ShopPurchaseRule extends StateRule
{
    /**
     * Null when the config has no "reward-type"; null or empty turns the reward filter off.
     */
    public final String rewardType;

    public ShopPurchaseRule(final JsonValue vars)
    {
        super(vars);

        if (vars.has("reward-type"))
        {
            this.rewardType = vars.getString("reward-type");
        }
        else
        {
            this.rewardType = null;
        }
    }

    @Override
    public final Object key(final GameSession gameSession)
    {
        return ((GameController)gameSession).shop;
    }

    @Override
    public final void invoke(final GameSession gameSession, final Object bindable, final Object event, final Object param1, final Object param2)
    {
        final ShopData shop = (ShopData)bindable;
        final String name = (String)event;

        if (name.equals("buyShopItem"))
        {
            if ((this.rewardType != null) && (!this.rewardType.isEmpty()))
            {
                final ShopItem shopItem = (ShopItem)param1;
                // The item's reward is searched by Localizer.find with a callback bound to this
                // rule. A null result means the reward did not match, and the purchase is not
                // counted.
                final Object match = Localizer.find(shopItem.reward, new CallbackAdapter(this, 5));

                if (match == null)
                {
                    return;
                }
            }

            // Example: buying 5 of a matching item adds 5.
            final int quantity = ((Integer)param2).intValue();

            this.award(gameSession, quantity);
        }
    }

}
