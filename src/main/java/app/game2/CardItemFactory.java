/*
 * Builds shop entries that sell a number of cards for one cue, using settings read from a JSON
 * node: quantity bounds, a per-card cost and a rarity. createItem builds the total cost from the
 * per-card cost and wraps a single card reward in a chest reward.
 */
package app.game2;

import com.badlogic.gdx.utils.JsonValue;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedList;

public final class CardItemFactory {
    public final LinkedHashMap cost;
    public final int maxQuantity;
    public final int minQuantity;
    public final Rarity rarity;

    public CardItemFactory(JsonValue jsonValue) {
        this.minQuantity = jsonValue.getInt("min-quantity", 1);
        // Max quantity defaults to the minimum, and the minimum defaults to 1, so an entry with
        // neither key describes exactly one card.
        this.maxQuantity = jsonValue.getInt("max-quantity", this.minQuantity);
        this.cost = Resource.parseCountsAt(jsonValue, "cost");
        this.rarity = Rarity.valueOf(jsonValue.getString("rarity"));
    }

    public final CueCardShopItem createItem(Cue cue, int quantity) {
        LinkedList linkedList = new LinkedList();
        linkedList.add(new CardReward(cue, quantity));
        HashMap map = new HashMap();
        // Calls addCounts once per card, so the item cost is made from quantity copies of the
        // per-card cost; with quantity 0 the map stays empty.
        for (int i = 0; i < quantity; i++) {
            Resource.addCounts(map, this.cost);
        }
        return new CueCardShopItem(cue.code + "-card-" + quantity, "cue-icon-" + cue.code, map, new ChestReward(linkedList), quantity, cue);
    }
}
