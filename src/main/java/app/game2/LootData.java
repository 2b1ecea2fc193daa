package app.game2;

import com.badlogic.gdx.utils.JsonValue;

import java.util.ArrayList;

import app.game3.GameController;

/**
 * The loot box slots: one LootBoxSlot per slot (GameData.loot.initialCapacity of them), each empty
 * or holding the box being opened. Saved under "slots".
 */
public abstract class LootData extends SaveableModule {
    public final ArrayList slots;
    /** Boxes waiting for a free slot (read by LootBoxDecisionDialog); nothing adds to it in this build. */
    public final ArrayList pending = new ArrayList();

    public LootData(GameController controller) {
        super(controller);
        slots = new ArrayList();
    }

    @Override
    public final String getType() {
        return "loot";
    }

    @Override
    public final void load(JsonValue json) {
        slots.clear();
        if (json != null) {
            json.iterate("slots", new CallbackAdapter(this, 2));
        }
        // Slots missing from the save start empty.
        while (slots.size() < GameData.loot.initialCapacity) {
            slots.add(new LootBoxSlot());
        }
    }

    /**
     * The box in the slot, or null for an empty slot or an index outside the slots.
     */
    public final LootBoxReward getLootBox(byte index) {
        if (index < 0 || index >= slots.size()) {
            return null;
        }
        return ((LootBoxSlot) slots.get(index)).lootBox;
    }

    public final LootBoxReward find(byte index) {
        return getLootBox(index);
    }

    public final void clearSlot(byte index) {
        if (index >= 0 && index < slots.size()) {
            ((LootBoxSlot) slots.get(index)).lootBox = null;
        }
    }

    @Override
    public JsonValue toJson() {
        JsonValue list = new JsonValue(JsonValue.ValueType.array);
        for (Object slot : slots) {
            list.addChild(((LootBoxSlot) slot).toJson());
        }
        JsonValue json = new JsonValue(JsonValue.ValueType.object);
        json.addChild("slots", list);
        return json;
    }
}
