/*
 * Per-shop record of how many times each shop item has been bought. It is loaded from a saved JSON
 * node and written back under "numberOfPurchase". Reads and updates hold the counts map's lock, so
 * updates from different threads do not interleave.
 */
package app.game2;

import app.replay.FriendsCallback;

import com.badlogic.gdx.utils.JsonValue;

import java.util.LinkedHashMap;

import app.model.JsonModel;

public final class PurchaseRecord extends JsonModel {
    public final LinkedHashMap counts;

    public PurchaseRecord(GameSession gameSession, JsonValue jsonValue) {
        // The node's name must be the code of a shop of type StageGroup; a shop of another type
        // fails the cast.
        StageGroup stageGroup = (StageGroup) Shop.getByCode(jsonValue.name);
        this.counts = new LinkedHashMap();
        jsonValue.iterate("numberOfPurchase", new FriendsCallback(this, stageGroup, gameSession, 11));
    }

    public final int getCount(ShopItem shopItem) {
        LinkedHashMap linkedHashMap = this.counts;
        synchronized (linkedHashMap) {
            Integer num = (Integer) linkedHashMap.get(shopItem);
            // An item that has never been bought reads as 0 rather than null.
            if (num == null) {
                return 0;
            }
            return num.intValue();
        }
    }

    public final void addCount(ShopItem shopItem, int amount) {
        LinkedHashMap linkedHashMap = this.counts;
        synchronized (linkedHashMap) {
            // getCount takes the same lock again, which Java monitors allow, so the read and the
            // write form one step; adding 2 to a count of 3 stores 5.
            linkedHashMap.put(shopItem, Integer.valueOf(getCount(shopItem) + amount));
        }
    }

    @Override // app.model.JsonModel
    public final JsonValue toJson() {
        return new JsonValue().add("numberOfPurchase", this.counts, new ConfigAdapter(0));
    }

    /**
     * Uses the given map itself as counts, so changes made through either reference are shared.
     */
    public PurchaseRecord(LinkedHashMap linkedHashMap) {
        this.counts = linkedHashMap;
    }
}
