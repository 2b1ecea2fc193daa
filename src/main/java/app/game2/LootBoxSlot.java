/*
 * Slot that may hold a LootBoxReward; toJson writes lootBox only when present, so an empty slot
 * saves as an empty object.
 */
package app.game2;

import com.badlogic.gdx.utils.JsonValue;

import app.model.JsonModel;

/**
 * 战利品箱槽位 — 持有一个 {@link LootBoxReward}，null 时为空槽；存档字段为 {@code lootBox}。
 *
 * @see LootBoxReward
 */
public final class LootBoxSlot extends JsonModel {
    /** 当前槽位持有的战利品箱，null 表示空槽 */
    public LootBoxReward lootBox;

    /**
     * Both constructors leave the slot empty; CallbackAdapter uses the int one while loading
     * slots.
     */
    public LootBoxSlot() {
        lootBox = null;
    }

    /** 与无参构造相同，槽位为空。 */
    public LootBoxSlot(int marker) {}

    @Override
    public final JsonValue toJson() {
        var json = new JsonValue();
        if (lootBox != null) {
            json.add("lootBox", lootBox);
        }
        return json;
    }

    @Override
    public final String toString() {
        return "LootBoxSlot{lootBox=" + String.valueOf(lootBox) + "}";
    }
}
