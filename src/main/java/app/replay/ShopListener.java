package app.replay;

import app.game2.Shop;

/**
 * Told of a shop that offers what the search (ResultHandler kinds 3 and 4) looked for.
 */
public interface ShopListener {
    void onShopFound(Shop shop);
}
