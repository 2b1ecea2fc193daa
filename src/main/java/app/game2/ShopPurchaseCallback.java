/*
 * Continues a Branch shop purchase once the current stock arrives, checking that stock before
 * handing off to ShopData.startPurchase.
 */
package app.game2;

import app.progression.ThrowingConsumer;

public final class ShopPurchaseCallback implements ThrowingConsumer {
    public final ShopData shop;
    public final int quantity;
    public final ShopItem item;
    public final ThrowingConsumer callback;

    public ShopPurchaseCallback(ShopData shop, int quantity, ShopItem item, ThrowingConsumer callback) {
        this.shop = shop;
        this.quantity = quantity;
        this.item = item;
        this.callback = callback;
    }

    @Override
    public void accept(Object result) {
        TimedStock refreshableShop = (TimedStock) result;
        int amount = this.quantity;

        // Only single-item purchases are allowed; any other quantity throws, and so does a missing
        // stock or a stock that does not list this item.
        if (amount == 1) {
            if (refreshableShop == null || !refreshableShop.items.contains(this.item)) {
                throw new IllegalStateException("Shop item not available");
            }

            shop.startPurchase(item, amount, callback);
        } else {
            throw new IllegalStateException("Can buy only one item in RefreshableShop");
        }
    }
}
