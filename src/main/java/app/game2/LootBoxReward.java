package app.game2;

import com.badlogic.gdx.utils.JsonValue;

import java.util.Collections;
import java.util.Set;

import app.game.AppHelper;
import app.game3.GameController;
import app.game3.TowerPersister;

/**
 * A loot box: a chest that opens once availableTime (server time, ms) has passed. Given as a
 * reward it goes into the first empty loot slot (or waits for one), to open after the incubation
 * period of its rarity; the chest is resolved when it is collected. Written as "loot-box": {reward,
 * availableTime}.
 */
public final class LootBoxReward implements Grantable {
    public final ChestReward reward;
    public long availableTime;

    public LootBoxReward(ChestReward reward, long availableTime) {
        this.reward = reward;
        this.availableTime = availableTime;
    }

    public LootBoxReward(JsonValue json) {
        this(new ChestReward(null, json.get("reward")), json.getLong("availableTime", 0L));
    }

    /**
     * With every slot taken the box waits in pending, and listeners hear "pending" (GameState
     * shows the decision dialog).
     */
    @Override
    public final Set apply(GameSession session) {
        TowerPersister slots = ((GameController) session).buildQueue;
        Long incubation = (Long) GameData.loot.incubationPeriods.get(reward.getRarity());
        LootBoxReward box = new LootBoxReward(reward, AppHelper.getServerTime() + (incubation == null ? 0L : incubation));
        for (Object o : slots.slots) {
            LootBoxSlot slot = (LootBoxSlot) o;
            if (slot.lootBox == null) {
                slot.lootBox = box;
                return Collections.singleton(slots);
            }
        }
        slots.pending.add(box);
        ((GameController) session).notifyListeners(slots, "pending", box, null);
        return Collections.singleton(slots);
    }

    @Override
    public final String formatAmount(GameSession session, float scale) {
        return "";
    }

    @Override
    public final Reward empty() {
        throw new IllegalArgumentException("Creating empty instance of loot box is not supported");
    }

    @Override
    public final String describe(GameSession session, float scale) {
        return getTitle();
    }

    @Override
    public final String getIcon() {
        return "icon_chest@" + reward.getRarity().name();
    }

    @Override
    public final String getTitle() {
        return AppHelper.getText("REWARD_NAME.CHEST." + reward.getRarity());
    }

    @Override
    public final String getType() {
        return "loot-box";
    }

    /** Each box is a box of its own. */
    @Override
    public final void merge(Reward other) {
    }

    @Override
    public final Reward scale(float factor) {
        return new LootBoxReward(reward.scale(factor), availableTime);
    }

    @Override
    public final Rarity getRarity() {
        return reward.getRarity();
    }

    @Override
    public final boolean isSameItem(Reward other) {
        return false;
    }

    @Override
    public final boolean isRandom(GameSession session) {
        return true;
    }

    @Override
    public final Grantable resolve(GameSession session, float factor) {
        return new LootBoxReward(factor == 1.0F ? reward : reward.scale(factor), availableTime);
    }

    @Override
    public final JsonValue toJson() {
        JsonValue json = new JsonValue(JsonValue.ValueType.object);
        json.setName(getType());
        json.addChild("reward", reward.toJson());
        json.addChild("availableTime", new JsonValue(availableTime));
        return json;
    }

    @Override
    public final String toString() {
        return "LootBoxReward{reward=" + reward + ", availableTime=" + availableTime + "}";
    }
}
