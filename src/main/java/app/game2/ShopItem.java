/*
 * A purchasable shop entry with a code, an icon, a resource cost and up to three chest rewards:
 * the main reward, a bonus and a first-purchase reward. It can be built from a shop's item JSON,
 * from a store entry priced in money, or directly, as card items are, and it serializes back to
 * JSON. Its display name is a localized template filled from the single reward it contains.
 */
package app.game2;

import app.dispatch.JsonSerializable;
import app.dispatch.TextFormat;
import app.ads.dispatch.TypeAdapter;
import app.error.StringUtil;
import app.locale.Localizer;
import app.store.ItemEntry;
import app.text.StringFormat;
import androidx.recyclerview.widget.StringHelpers;

import com.badlogic.gdx.utils.JsonValue;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedList;

public class ShopItem implements JsonSerializable {
    /**
     * Left null by every constructor here, yet getDisplayName reads its code, so it must be
     * assigned before a name is requested.
     */
    public Shop shop;
    public final String code;
    public final String icon;
    public final boolean bulkPurchase;
    public final HashMap cost;
    public final ChestReward reward;
    public final ChestReward bonusReward;
    public final ChestReward firstPurchaseReward;

    /**
     * Direct constructor with no bulk purchase and no bonus or first-purchase reward.
     */
    public ShopItem(String str, String str2, HashMap map, ChestReward chestReward) {
        this.code = str;
        this.icon = str2;
        this.bulkPurchase = false;
        this.cost = map;
        this.reward = chestReward;
        this.bonusReward = null;
        this.firstPurchaseReward = null;
    }

    public String getDisplayName() {
        String name = Localizer.translate("SHOP_ITEM_NAME.", StringHelpers.m(this.shop.code, ".").append(this.code).toString());
        LinkedList linkedList = this.reward.rewards;
        // Placeholders are filled only when the reward holds exactly one entry; an empty or
        // multi-entry reward gets the template unchanged.
        if (linkedList == null || linkedList.size() != 1) {
            return name;
        }
        Reward reward = (Reward) linkedList.get(0);
        if (reward instanceof ItemReward) {
            ItemReward itemReward = (ItemReward) reward;
            // An item reward of amount 1500 turns "$amount$" into "1,500", and "$resource$"
            // becomes the resource's localized name.
            return TextFormat.replace(TextFormat.replace(name, "$amount$", TextFormat.formatAmount(itemReward.amount, "#,###")), "$resource$", itemReward.kind.getLocalizedName());
        }
        if (!(reward instanceof PerkReward)) {
            return name;
        }
        PerkReward perkReward = (PerkReward) reward;
        // The perk's power comes from GameData.perkPowers and is shown as a percent with at most
        // one decimal, so 0.125 becomes "12.5%".
        return TextFormat.replace(name, "$power$", TextFormat.formatNumber((Number) GameData.perkPowers.get(perkReward.perk), "#.#%"));
    }

    @Override // app.dispatch.JsonSerializable
    public final JsonValue toJson() {
        // The node is named by the item's code, and the cost map is written through a kind 29
        // TypeAdapter.
        return new JsonValue().name(this.code).add("icon", this.icon, (String) null).add("bulkPurchase", this.bulkPurchase, true).add("cost", this.cost, new TypeAdapter(29)).add("reward", this.reward).add("bonusReward", this.bonusReward).add("firstPurchaseReward", this.firstPurchaseReward);
    }

    @Override
    public final String toString() {
        String string = String.valueOf(this.cost);
        String string2 = String.valueOf(this.reward);
        String string3 = String.valueOf(this.bonusReward);
        String string4 = String.valueOf(this.firstPurchaseReward);
        StringBuilder sb = new StringBuilder("ShopItem{ code='");
        sb.append(this.code);
        sb.append("', icon=");
        sb.append(this.icon);
        sb.append(", bulkPurchase=");
        sb.append(this.bulkPurchase);
        sb.append(", cost=");
        sb.append(string);
        sb.append(", reward=");
        StringUtil.appendAll(sb, string2, ", bonusReward=", string3, ", firstPurchaseReward=");
        return StringUtil.appendToString(sb, string4, "}");
    }

    public ShopItem(ItemEntry itemEntry) {
        JsonValue jsonValue = itemEntry.json;
        this.code = itemEntry.sku;
        this.icon = jsonValue.getString("icon", null);
        this.bulkPurchase = false;
        this.cost = new LinkedHashMap();
        // The store entry's SKU becomes the code, and its value becomes a single money cost.
        this.cost.put(Resource.money, itemEntry.value);
        // Unlike the bonus and first-purchase rewards, the main reward is built without first
        // checking that the key exists.
        this.reward = new ChestReward(null, jsonValue.get("reward"));
        this.bonusReward = jsonValue.has("bonus-reward") ? new ChestReward(null, jsonValue.get("bonus-reward")) : null;
        this.firstPurchaseReward = jsonValue.has("first-purchase-reward") ? new ChestReward(null, jsonValue.get("first-purchase-reward")) : null;
    }

    public ShopItem(JsonValue jsonValue) {
        this.code = jsonValue.name();
        this.icon = jsonValue.getString("icon", null);
        // JSON items default to bulk purchase true, while the other two constructors set false.
        this.bulkPurchase = jsonValue.getBoolean("bulk-purchase", true);
        // Accepts either "cost" or "costs", preferring "cost" when both are present; a null result
        // rejects the item.
        this.cost = jsonValue.has("cost") ? Resource.parseCountsAt(jsonValue, "cost") : Resource.parseCountsAt(jsonValue, "costs");
        if (this.cost == null) {
            throw new IllegalArgumentException(StringFormat.concat("Cost for shop item ", jsonValue.name(), " is not declared"));
        }
        this.reward = jsonValue.has("reward") ? new ChestReward(null, jsonValue.get("reward")) : null;
        this.bonusReward = jsonValue.has("bonus-reward") ? new ChestReward(null, jsonValue.get("bonus-reward")) : null;
        this.firstPurchaseReward = jsonValue.has("first-purchase-reward") ? new ChestReward(null, jsonValue.get("first-purchase-reward")) : null;
    }
}
