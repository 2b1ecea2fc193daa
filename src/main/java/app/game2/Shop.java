/*
 * Shop catalogue, loaded on demand from Shop.dat into a static registry keyed by lower-case code.
 * An entry with a refresh schedule becomes a Branch built from card item factories; any other
 * entry becomes a StageGroup with a fixed item list. The lookups and getAll call loadAll first,
 * and loadAll parses the file only while the registry is empty. Subclasses supply item lookup and
 * refresh.
 */
package app.game2;

import app.game.AppHelper;
import app.game3.GameController;
import app.locale.Localizer;
import app.text.StringFormat;
import app.error.StringUtil;
import app.progression.ThrowingConsumer;
import com.badlogic.gdx.utils.JsonValue;

import java.util.Collection;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.Locale;

public abstract class Shop {
    public static final LinkedHashMap shops = new LinkedHashMap();
    public final String code;
    public final HashSet sellingResources;
    public final HashSet acceptResources;

    public Shop(String str, HashSet hashSet, HashSet hashSet2) {
        this.code = str;
        this.sellingResources = hashSet;
        this.acceptResources = hashSet2;
    }

    public static void register(Shop shop) {
        LinkedHashMap linkedHashMap = shops;
        synchronized (linkedHashMap) {
            linkedHashMap.put(shop.code.toLowerCase(Locale.ENGLISH), shop);
        }
    }

    /**
     * Searches the item's reward first, then its bonus reward. Only if both miss and this item has
     * never been bought does it search the first-purchase reward. The session is cast to
     * GameController only when that count check is reached.
     */
    public static CueHolder getPrice(GameSession gameSession, Cue cue, ShopItem shopItem) {
        CueHolder cueHolder = Localizer.findCueHolder(shopItem.reward, cue);
        if (cueHolder == null) {
            cueHolder = Localizer.findCueHolder(shopItem.bonusReward, cue);
        }
        if (cueHolder == null && ((GameController) gameSession).shop.getPurchaseCount(shopItem) == 0) {
            return Localizer.findCueHolder(shopItem.firstPurchaseReward, cue);
        }
        return cueHolder;
    }

    public static Shop getByCode(String str) {
        if (str == null || str.isEmpty()) {
            return null;
        }
        loadAll();
        Shop shop = (Shop) shops.get(str.toLowerCase(Locale.ENGLISH));
        if (shop == null) {
            throw new IllegalArgumentException(StringFormat.concat("Shop with code = ", str, " not found"));
        }
        return shop;
    }

    public static void loadAll() {
        LinkedHashMap linkedHashMap = shops;
        synchronized (linkedHashMap) {
            // A non-empty registry counts as loaded, so a shop registered before the first lookup
            // keeps the file from being parsed.
            if (!linkedHashMap.isEmpty()) {
                return;
            }
            Iterator it = AppHelper.parseJsonBytes(AppHelper.readFileBytes("data/pool/Shop.dat")).iterator();
            while (it.hasNext()) {
                JsonValue jsonValue = (JsonValue) it.next();
                String strName = jsonValue.name();
                HashSet hashSet = new HashSet();
                // A missing resource list gives an empty set, and an unknown resource name throws
                // from Resource.valueOf.
                if (jsonValue.has("selling-resource")) {
                    for (String str : jsonValue.get("selling-resource").asStringArray()) {
                        hashSet.add(Resource.valueOf(str));
                    }
                }
                HashSet hashSet2 = new HashSet();
                if (jsonValue.has("accept-resource")) {
                    for (String str2 : jsonValue.get("accept-resource").asStringArray()) {
                        hashSet2.add(Resource.valueOf(str2));
                    }
                }
                if (jsonValue.has("refresh-schedule")) {
                    Schedule schedule = Schedule.getByCode(jsonValue.getString("refresh-schedule"));
                    LinkedHashMap refreshCost = Resource.parseCountsAt(jsonValue, "refresh-cost");
                    LinkedList factories = new LinkedList();
                    Iterator it2 = jsonValue.get("item-factories").iterator();
                    while (it2.hasNext()) {
                        JsonValue jsonValue2 = (JsonValue) it2.next();
                        String string = jsonValue2.getString("type");
                        // Only "card" factories are accepted; any other type stops loading with
                        // IllegalArgumentException.
                        if (!string.equals("card")) {
                            throw new IllegalArgumentException(StringFormat.concat("ShopItemFactory ", string, " not supported"));
                        }
                        factories.add(new CardItemFactory(jsonValue2));
                    }
                    // Inventory size defaults to Integer.MAX_VALUE when the key is absent.
                    register(new Branch(strName, hashSet, hashSet2, schedule, refreshCost, factories, jsonValue.getInt("inventory-size", Integer.MAX_VALUE)));
                } else {
                    LinkedHashMap linkedHashMap2 = new LinkedHashMap();
                    Iterator it3 = jsonValue.get("items").iterator();
                    while (it3.hasNext()) {
                        ShopItem shopItem = new ShopItem((JsonValue) it3.next());
                        // Items are keyed by code; a duplicate code keeps the later item, placed
                        // at the first one's position.
                        linkedHashMap2.put(shopItem.code, shopItem);
                    }
                    register(new StageGroup(strName, hashSet, hashSet2, linkedHashMap2));
                }
            }
        }
    }

    /**
     * Like getByCode, but returns null instead of throwing for an unknown code.
     */
    public static Shop findByCode(String str) {
        if (str == null || str.isEmpty()) {
            return null;
        }
        loadAll();
        return (Shop) shops.get(str.toLowerCase(Locale.ENGLISH));
    }

    public static Collection getAll() {
        loadAll();
        // Returns the registry's live values view, in insertion order.
        return shops.values();
    }

    public abstract ShopItem getItem(GameSession gameSession, String str);

    public final String getDisplayName() {
        return AppHelper.getText("SHOP_NAME." + this.code);
    }

    public abstract void refresh(GameSession gameSession, ThrowingConsumer throwingConsumer);

    @Override
    public final String toString() {
        String displayName = getDisplayName();
        return StringUtil.appendToString(new StringBuilder("Shop{code='"), this.code, "', name='", displayName, "'} \n ");
    }
}
