/*
 * Shop with a fixed item map: lookups go straight to the map, and refresh just passes all items to
 * the callback through AppHelper.invokeSafely.
 */
package app.game2;

import java.util.HashSet;
import java.util.LinkedHashMap;

import app.game.AppHelper;
import app.progression.ThrowingConsumer;

/** 固定商品列表的商店：构造时将每个商品绑定到本商店。 */
public final class StageGroup extends Shop {
    public final LinkedHashMap<String, ShopItem> items;

    public StageGroup(String id, HashSet<Resource> acceptable, HashSet<Resource> cashable, LinkedHashMap<String, ShopItem> items) {
        super(id, acceptable, cashable);

        // 将每个商品绑定到本商店
        this.items = items;
        // Sets the shop back-reference on the caller's items; the map itself is kept, not copied.
        for (var item : items.values()) {
            item.shop = this;
        }
    }

    @Override
    public final ShopItem getItem(GameSession session, String id) {
        return items.get(id);
    }

    @Override
    public final void refresh(GameSession session, ThrowingConsumer cb) {
        AppHelper.invokeSafely(cb, items.values(), true);
    }

}
