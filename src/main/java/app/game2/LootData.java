package app.game2;

import com.badlogic.gdx.utils.JsonValue;

import java.util.ArrayList;

import app.game3.GameController;

/**
 * The loot box slots: one LootBoxSlot per slot (GameData.loot.initialCapacity of them), each empty
 * or holding the box being opened. Saved under "slots", the boxes waiting for one under "pending".
 */
public abstract class LootData extends SaveableModule {
    public final ArrayList slots;
    /** Boxes won with every slot taken, waiting for a free one (LootBoxDecisionDialog: keys -1, -2...). */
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
        pending.clear();
        if (json != null) {
            json.iterate("slots", new CallbackAdapter(this, 2));
            for (JsonValue box = json.getChild("pending"); box != null; box = box.next) {
                pending.add(new LootBoxReward(box));
            }
        }
        // Slots missing from the save start empty.
        while (slots.size() < GameData.loot.initialCapacity) {
            slots.add(new LootBoxSlot());
        }
    }

    /**
     * The box in the slot (a negative index: the waiting box -index-1), or null for an empty slot or
     * an index outside them.
     */
    public final LootBoxReward getLootBox(byte index) {
        if (index < 0) {
            return -index <= pending.size() ? (LootBoxReward) pending.get(-index - 1) : null;
        }
        if (index >= slots.size()) {
            return null;
        }
        return ((LootBoxSlot) slots.get(index)).lootBox;
    }

    public final LootBoxReward find(byte index) {
        return getLootBox(index);
    }

    /** A freed slot takes the first waiting box; listeners hear "slot" (the slots' rows refill). */
    public final void clearSlot(byte index) {
        if (index < 0 && -index <= pending.size()) {
            pending.remove(-index - 1);
        } else if (index >= 0 && index < slots.size()) {
            ((LootBoxSlot) slots.get(index)).lootBox = pending.isEmpty() ? null : (LootBoxReward) pending.remove(0);
        }
        ((GameController) session).notifyListeners(this, "slot", index, null);
    }

    @Override
    public JsonValue toJson() {
        JsonValue list = new JsonValue(JsonValue.ValueType.array);
        for (Object slot : slots) {
            list.addChild(((LootBoxSlot) slot).toJson());
        }
        JsonValue waiting = new JsonValue(JsonValue.ValueType.array);
        for (Object box : pending) {
            waiting.addChild(((LootBoxReward) box).toJson());
        }
        JsonValue json = new JsonValue(JsonValue.ValueType.object);
        json.addChild("slots", list);
        json.addChild("pending", waiting);
        return json;
    }
}
