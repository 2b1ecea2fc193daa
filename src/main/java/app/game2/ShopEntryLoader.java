/*
 * A JSON iteration handler that rebuilds one of ShopData's maps: kind 0 fills purchase records and
 * any other kind fills timed stock. Entries are keyed by shop code. Codes that resolve to nothing
 * are skipped, and so are codes that do not resolve to a Branch when filling stock.
 */
package app.game2;

import com.badlogic.gdx.utils.JsonValue;

public final class ShopEntryLoader implements JsonValue.IterateHandler {
    public final int kind;
    public final ShopData shop;

    public ShopEntryLoader(ShopData shop, int kind) {
        this.kind = kind;
        this.shop = shop;
    }

    @Override
    public final void handle(JsonValue entry) {
        switch (this.kind) {
            case 0: {
                // The looked-up shop is cast to StageGroup before it is stored as a record key.
                StageGroup limitedShop = (StageGroup) Shop.findByCode(entry.name());

                if (limitedShop != null) {
                    this.shop.stats.put(limitedShop, new PurchaseRecord(this.shop.session, entry));
                }
                return;
            }
            default: {
                Shop found = Shop.findByCode(entry.name());

                if (found instanceof Branch) {
                    this.shop.inventory.put(found, new TimedStock((Branch) found, entry));
                }
                return;
            }
        }

    }
}
