/*
 * Per-cue save record of level, card count, energy, unlock flag and lending state, with the cue
 * type carried as the JSON value's name. Upgrade checks and cost sums read the cue's cost table
 * for the current level, while spendCards changes numberOfCard and reports the change through the
 * owning CueManager's session, which must be a GameController. Both constructors cap remainEnergy
 * at the cue's maxEnergy, and the effective level switches to lendingLevel only while
 * lendingExpireTime is ahead of server time.
 */
package app.game2;

import com.badlogic.gdx.utils.JsonValue;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

import app.game.AppHelper;
import app.game3.GameController;
import app.model.JsonModel;

/**
 * 球杆数据模型。
 * <p>存档字段：{@code level}, {@code numberOfCard}, {@code unlocked}, {@code remainEnergy},
 * {@code autoReplenish}, {@code lendingLevel}, {@code lendingExpireTime}。<br>
 * {@code cueType} 作为 JSON name，不序列化为字段。
 */
public final class CueData extends JsonModel {

    /** 球杆类型（JSON name，非存档字段）。 */
    public final Cue cueType;

    /** 球杆等级。 */
    public byte level;
    /** 持有的碎片数量（用于升级/进化）。 */
    public int numberOfCard;
    /** {@code true} 表示已解锁。 */
    public boolean unlocked;
    /** 当前剩余能量（不超过 {@link Cue#maxEnergy}）。 */
    public int remainEnergy;
    /** 是否开启自动补能。 */
    public boolean autoReplenish;
    /** 借用的等级（仅借用时有效）。 */
    public byte lendingLevel;
    /** 借用到期时间戳。 */
    public long lendingExpireTime;

    public CueData(Cue cueType, boolean unlocked, int remainingEnergy) {
        this.cueType = cueType;
        this.level = 0;
        this.numberOfCard = 0;
        this.unlocked = unlocked;
        // Energy above the cap is cut, e.g. a cue with maxEnergy 5 created with 8 starts at 5.
        this.remainEnergy = Math.min(remainingEnergy, cueType.maxEnergy);
        this.autoReplenish = false;
        this.lendingLevel = 0;
        this.lendingExpireTime = 0;
    }

    /** 从 JSON 构造（反序列化）。 */
    public CueData(JsonValue json) {
        this.cueType = Cue.byName(json.name());
        // The read defaults (level 0, unlocked true, lendingLevel at the cue's max level, and so
        // on) are the same values toJson passes as third arguments.
        this.level = json.getByte("level", (byte) 0);
        this.numberOfCard = json.getInt("numberOfCard", 0);
        this.unlocked = json.getBoolean("unlocked", true);
        this.remainEnergy = Math.min(json.getInt("remainEnergy", 0), cueType.maxEnergy);
        this.autoReplenish = json.getBoolean("autoReplenish", false);
        this.lendingLevel = json.getByte("lendingLevel", cueType.getMaxLevel());
        this.lendingExpireTime = json.getLong("lendingExpireTime", 0);
    }

    /** 检查此球杆的升级/进化要求是否满足。纯数据检查，不执行扣款或副作用。 */
    public final boolean meetsRequirements(WalletData wallet) {
        // Fails early for locked cues (DEFAULT counts as unlocked) and for cues already at max
        // level.
        if (!isAvailable()) {
            return false;
        }
        if (level >= cueType.getMaxLevel()) {
            return false;
        }
        for (var entry : cueType.costTable.getCosts(level).entrySet()) {
            Resource r = entry.getKey();
            int required = entry.getValue();
            // Card costs are checked against numberOfCard and every other resource against the
            // wallet; e.g. costs {card: 10, coin: 500} with 8 cards fail even if the wallet holds
            // enough coins.
            long balance = (r == Resource.card) ? numberOfCard : wallet.getBalance(r);
            if (required > balance) return false;
        }
        return true;
    }

    /** 扣除卡片碎片，并通知会话 {@code numberOfCard} 的变化量。 */
    public final void spendCards(CueManager manager, HashMap<Resource, Integer> refund) {
        for (var entry : refund.entrySet()) {
            // Only card entries are deducted and zero amounts skipped; no balance check happens
            // here, so hasEnoughCards, which applies the same filter, is the check to run first.
            if (entry.getKey() != Resource.card) continue;
            int amount = entry.getValue();
            if (amount == 0) continue;
            // Listeners receive the negative delta, e.g. spending 5 cards sends -5.
            numberOfCard -= amount;
            ((GameController) manager.session).notifyListeners(manager, "numberOfCard", this, -amount);
        }
    }

    /** 获取有效等级（借用中返回借用等级）。 */
    public final byte getEffectiveLevel() {
        return isLending() ? lendingLevel : level;
    }

    /**
     * 计算从当前等级升到 {@code targetLevel} 的累计费用。纯计算。
     */
    public final LinkedHashMap<Resource, Integer> costsUpTo(int targetLevel) {
        LinkedHashMap<Resource, Integer> total = new LinkedHashMap<>();
        // Sums the costs of levels level through targetLevel - 1, e.g. level 3 to 5 adds the costs
        // for 3 and 4; a target at or below the current level gives an empty map.
        for (int i = level; i < targetLevel; i++) {
            Resource.addCounts(total, cueType.costTable.getCosts(i));
        }
        return total;
    }

    /** 计算补满能量所需的资源（单位费用乘以能量空缺数）。纯计算。 */
    public final HashMap<Resource, Integer> scaledCosts() {
        Map<Resource, Integer> recharge = cueType.baseCosts;
        // Clamped at 0 so an over-full bar never yields negative costs; with maxEnergy 5,
        // remainEnergy 2 and a base cost of 20 coins, 3 bars cost 60.
        int emptyBars = Math.max(cueType.maxEnergy - remainEnergy, 0);
        HashMap<Resource, Integer> costs = new HashMap<>();
        for (var entry : recharge.entrySet()) {
            costs.put(entry.getKey(), entry.getValue() * emptyBars);
        }
        return costs;
    }

    /** 检查卡片是否足够。 */
    public final boolean hasEnoughCards(HashMap<Resource, Integer> required) {
        for (var entry : required.entrySet()) {
            if (entry.getKey() != Resource.card) continue;
            int amount = entry.getValue();
            if (amount == 0) continue;
            if (numberOfCard < (long) amount * 1) return false;
        }
        return true;
    }

    /** 能量是否耗尽。 */
    public final boolean isEnergyDepleted() {
        return remainEnergy <= 0;
    }

    /** 是否正在借用中。 */
    public final boolean isLending() {
        // Lending depends on AppHelper.getServerTime, so the effective level can change between
        // calls without any field changing.
        return lendingExpireTime > AppHelper.getServerTime();
    }

    /** 是否已解锁（免费球杆 DEFAULT 永远可用）。 */
    public final boolean isAvailable() {
        return unlocked || (cueType == Cue.DEFAULT);
    }

    // ========================================================================
    //  序列化
    // ========================================================================

    @Override
    public final JsonValue toJson() {
        JsonValue json = new JsonValue();
        // The cue name becomes the JSON name, which the JSON constructor reads back through
        // Cue.byName.
        json.name(cueType.name);
        json.add("level", level, (byte) 0);
        json.add("numberOfCard", numberOfCard, 0);
        json.add("unlocked", unlocked, true);
        json.add("remainEnergy", remainEnergy, 0);
        json.add("autoReplenish", autoReplenish, false);
        json.add("lendingLevel", lendingLevel, cueType.getMaxLevel());
        json.add("lendingExpireTime", lendingExpireTime, 0L);
        return json;
    }

    @Override
    public final String toString() {
        return "CueData{" +
                " level=" + level +
                ", numberOfCard=" + numberOfCard +
                ", unlocked=" + unlocked +
                ", remainEnergy=" + remainEnergy +
                ", autoReplenish=" + autoReplenish +
                ", lendingLevel=" + lendingLevel +
                ", lendingExpireTime=" + lendingExpireTime +
                "}\n";
    }

}
