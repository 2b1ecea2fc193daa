/*
 * Inventory entry pairing an optional title with a ChestReward; both are read from and written to
 * JSON.
 */
package app.game2;

import com.badlogic.gdx.utils.JsonValue;

import app.model.JsonModel;

/**
 * 库存物品 — 标题与奖励。
 * <p>{@link #getKey()} 返回自身，作为 {@link InventoryData} 中 Map 的 key。
 *
 * @see InventoryData
 * @see ChestReward
 */
public class InventoryItem extends JsonModel {
    /** 物品标题，可为 {@code null} */
    public final String title;
    /** 物品携带的奖励 */
    public final ChestReward reward;

    public InventoryItem(String title, ChestReward reward) {
        this.title = title;
        this.reward = reward;
    }

    public InventoryItem(JsonValue json) {
        this.title = json.getString("title", null);
        this.reward = new ChestReward(null, json.get("reward"));
    }

    /**
     * Returning this makes each item its own key in InventoryData.items; the method is overridable
     * for subclasses that need another key.
     */
    public Object getKey() {
        return this;
    }

    @Override
    public JsonValue toJson() {
        return new JsonValue()
                .add("title", title)
                .add("reward", reward);
    }

    @Override
    public final String toString() {
        return "InventoryItem{" +
                "title='" + title + '\'' +
                ", reward=" + reward +
                '}';
    }
}
