/*
 * Shop item for a batch of cards of one cue. It keeps the cue and the card count so that its
 * display name can be filled in. The name template is keyed by the owning shop's code, so shop
 * must be set before getDisplayName is called.
 */
package app.game2;

import app.dispatch.TextFormat;
import app.game.AppHelper;

import java.util.HashMap;
import java.util.Iterator;

public final class CueCardShopItem extends ShopItem {
    public final Cue cue;
    public final int quantity;

    public CueCardShopItem(String str, String str2, HashMap map, ChestReward chestReward, int quantity, Cue cue) {
        super(str, str2, map, chestReward);
        this.quantity = quantity;
        this.cue = cue;
    }

    @Override
    public final String getDisplayName() {
        String text = AppHelper.getText("SHOP_ITEM_NAME." + this.shop.code + ".cue_card");
        Iterator it = this.reward.rewards.iterator();
        while (it.hasNext()) {
            if (((Reward) it.next()) instanceof CardReward) {
                // The placeholders are filled only if the reward list holds a CardReward;
                // otherwise the template comes back unchanged. For example, quantity 5 turns
                // "$quantity$" into "5".
                text = TextFormat.replace(TextFormat.replace(text, "$quantity$", String.valueOf(this.quantity)), "$cue$", this.cue.getDisplayName());
            }
        }
        return text;
    }
}
