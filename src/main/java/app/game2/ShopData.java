/*
 * Tracks per-shop purchase records and time-limited stock, both loaded from and saved to JSON.
 * purchase first checks the wallet. For Branch shops it then fetches current stock, from cache or
 * from the session, before startPurchase runs. startPurchase either starts a real-money store
 * purchase or has the session claim the item directly. ShopEntryLoader fills the two maps, and
 * ShopPurchaseCallback continues a Branch purchase once its stock is known.
 */
package app.game2;

import ads.GameApplication;
import ads.PurchaseStore;
import app.game.AppHelper;
import app.game3.GameController;
import app.progression.ThrowingConsumer;
import app.replay.ResultCallback;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.utils.JsonValue;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public abstract class ShopData extends SaveableModule {
    public final HashMap stats;
    public final HashMap inventory;

    @Override
    public final JsonValue toJson() {
        return (new JsonValue()).add("shopStats", stats, new ConfigAdapter(20)).add("shopInventory", inventory, new ConfigAdapter(21));
    }

    @Override
    public final String toString() {
        return "UserShopItemData{shopStats=" + stats + ", shopInventory=" + inventory + "}";
    }

    @Override
    public final void load(JsonValue jsonValue) {
        // Both maps are cleared first so that a reload keeps no entries from the previous save.
        stats.clear();
        inventory.clear();

        if (jsonValue != null) {
            jsonValue.iterate("shopStats", new ShopEntryLoader(this, 0));
            jsonValue.iterate("shopInventory", new ShopEntryLoader(this, 1));
        }
    }

    @Override
    public final String getType() {
        return "shop";
    }

    public final void purchase(ShopItem shopItem, int amount, ThrowingConsumer callback) {
        // Unaffordable items stop here; canAffordAll has already shown the alert for the missing
        // resource.
        if (!((GameController) session).wallet.canAffordAll(shopItem.cost, amount)) {
            return;
        }

        Shop shop = shopItem.shop;

        // Branch stock must be confirmed to contain the item before buying, so the purchase
        // continues in ShopPurchaseCallback.
        if (shop instanceof Branch) {
            Branch branch = (Branch) shop;

            fetchInventory(branch, new ShopPurchaseCallback(this, amount, shopItem, callback));
        } else {
            startPurchase(shopItem, amount, callback);
        }

    }

    public final void startPurchase(ShopItem shopItem, int amount, ThrowingConsumer callback) {
        long price = 0L;

        for (Iterator iterator = shopItem.cost.entrySet().iterator(); iterator.hasNext(); ) {
            Map.Entry entry = (Map.Entry) iterator.next();
            // Each cost entry is multiplied by the quantity, and only the money part counts toward
            // the store price; for example, cost {money: 2, chip: 100} with amount 1 gives a price
            // of 2.
            long total = (long) amount * (Integer) entry.getValue();

            if (entry.getKey() == Resource.money) {
                price += total;
            }
        }

        // Any money cost routes the purchase to the store by item code; items that cost only
        // in-game resources are claimed through the session.
        if (price > 0L) {
            PurchaseStore purchaseStore = AppHelper.game != null ? ((GameApplication) AppHelper.game).purchaseStore : null;

            purchaseStore.getClass();
            Gdx.app.log("IAP", " - purchasing: " + shopItem.code + ".");
            ((GameApplication) AppHelper.game).purchaseManager.purchase(shopItem.code);
        } else {
            session.claimReward(shopItem, amount, null, callback);
        }

    }

    public final int getPurchaseCount(ShopItem shopItem) {
        // Records are keyed by the item's shop, and an item never bought there counts as 0.
        synchronized (stats) {
            PurchaseRecord record = (PurchaseRecord) stats.get(shopItem.shop);

            if (record != null) {
                return record.getCount(shopItem);
            }
        }

        return 0;
    }

    public final void fetchInventory(Branch branch, ThrowingConsumer callback) {
        TimedStock timedStock = (TimedStock) inventory.get(branch);

        // Cached stock is reused until server time passes its expireTime; after that it is
        // requested from the session.
        if (timedStock != null && AppHelper.getServerTime() <= timedStock.expireTime) {
            AppHelper.invokeSafely(callback, timedStock, true);
        } else {
            GameSession domain = session;

            domain.purchase(branch, new ResultCallback(this, branch, callback, 11));
        }

    }

    public ShopData(GameController controller) {
        super(controller);
        this.stats = new HashMap();
        this.inventory = new HashMap();
    }
}
