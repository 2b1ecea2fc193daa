/*
 * Keeps the player's inventory items in insertion order and saves them as an "items" array. load
 * empties the map and then passes each entry of the "items" array to a CallbackAdapter of kind 1.
 * toJson writes the items in map order, so a save keeps the loaded order.
 */
package app.game2;

import com.badlogic.gdx.utils.JsonValue;

import java.util.Iterator;
import java.util.LinkedHashMap;

import app.game3.GameController;

/**
 * The player's item inventory: claimable items by key (InventoryItem.getKey), saved under
 * "items".
 */
public abstract class InventoryData extends SaveableModule {
    public final LinkedHashMap items;

    public InventoryData(GameController controller) {
        super(controller);
        items = new LinkedHashMap();
    }

    @Override
    public final String getType() {
        return "inventory";
    }

    @Override
    public final void load(JsonValue json) {
        // Clearing first means load replaces the inventory rather than merging into it, and null
        // JSON leaves it empty.
        items.clear();
        if (json != null) {
            json.iterate("items", new CallbackAdapter(this, 1));
        }
    }

    public InventoryItem createItem(JsonValue json) {
        return new InventoryItem(json);
    }

    public InventoryItem createInventoryItem(String title, ChestReward reward) {
        return new InventoryItem(title, reward);
    }

    @Override
    public JsonValue toJson() {
        JsonValue list = new JsonValue(JsonValue.ValueType.array);
        for (Iterator it = items.values().iterator(); it.hasNext();) {
            list.addChild(((InventoryItem) it.next()).toJson());
        }
        JsonValue json = new JsonValue(JsonValue.ValueType.object);
        json.addChild("items", list);
        return json;
    }
}
