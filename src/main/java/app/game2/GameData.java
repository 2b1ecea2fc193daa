/*
 * Loads the game's global settings from Setting.dat once, in the static initializer, and keeps
 * them in static fields: schedules, fixed rewards, mission and perk tables, chat lists and action
 * costs. Most collections are created empty and then filled by iterating a JSON section with a
 * TypeAdapter, whose number selects how each entry is handled. Each collection field is assigned
 * before the section that fills it is iterated, so an adapter that reaches the field finds it
 * non-null. Since all of this runs at class load, a read or parse failure surfaces the first time
 * the class is used.
 */
package app.game2;

import app.ads.dispatch.TypeAdapter;
import app.game.AppHelper;

import com.badlogic.gdx.utils.JsonValue;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;

public abstract class GameData {
    public static final ArrayList challengeRewards;
    public static final ChestReward friendGift;
    public static final ChestReward inviteeBonus;
    public static final LootConfig loot;
    public static final LinkedHashMap perkPowers;
    public static final Schedule attendanceSchedule;
    public static final Schedule onlineResetSchedule;
    public static final Schedule onlineBonusSchedule;
    public static final ArrayList onlineBonuses;
    public static final ChestReward rateAppReward;
    public static final LinkedHashMap scheduledMissions;
    public static final ArrayList privateBetAmounts;
    public static final ArrayList inMatchChats;
    public static final ArrayList versusChats;
    public static final LinkedHashMap actionCosts;

    static {
        JsonValue jsonValue;
        try {
            // Any failure, including a null parse result, is rethrown as IllegalArgumentException.
            // Thrown from a static initializer, it becomes ExceptionInInitializerError, and later
            // uses of the class fail with NoClassDefFoundError.
            jsonValue = AppHelper.parseJsonBytes(AppHelper.readFileBytes("data/pool/Setting.dat"));
            if (jsonValue == null) {
                throw new IllegalArgumentException("There is no data from Setting.dat");
            }
        } catch (Exception e) {
            throw new IllegalArgumentException(e);
        }
        jsonValue.getByte("number-of-save-slot", (byte) 5);
        jsonValue.iterate("resource-capacity", new TypeAdapter(15));
        // getByCode gives null for a missing or empty code and throws for a code that is not
        // registered.
        attendanceSchedule = Schedule.getByCode(jsonValue.getString("attendance-schedule"));
        onlineResetSchedule = Schedule.getByCode(jsonValue.getString("online-reset-schedule"));
        onlineBonusSchedule = Schedule.getByCode(jsonValue.getString("online-bonus-schedule"));
        onlineBonuses = new ArrayList();
        jsonValue.iterate("online-bonus", new TypeAdapter(22));
        inviteeBonus = new ChestReward(null, jsonValue.get("invitee-bonus"));
        friendGift = new ChestReward(null, jsonValue.get("friend-gift"));
        rateAppReward = new ChestReward(null, jsonValue.get("rate-app-reward"));
        new ChestReward(null, jsonValue.get("exclusive-gift"));
        new ChestReward(null, jsonValue.get("link-account-reward"));
        challengeRewards = new ArrayList();
        jsonValue.iterate("challenge-reward", new TypeAdapter(23));
        scheduledMissions = new LinkedHashMap();
        jsonValue.iterate("scheduled-mission", new TypeAdapter(24));
        perkPowers = new LinkedHashMap();
        jsonValue.iterate("perk-power", new TypeAdapter(25));
        jsonValue.iterate("level-up-cost", new TypeAdapter(26));
        jsonValue.iterate("rarity-text-color", new TypeAdapter(27));
        jsonValue.iterate("resource-value", new TypeAdapter(16));
        jsonValue.iterate("cue-card-value", new TypeAdapter(17));
        jsonValue.getFloat("resource-capacity-base-value");
        for (Resource resource : Resource.values()) {
            long maxChargeDuration = resource.timestamp;
        }
        privateBetAmounts = new ArrayList();
        jsonValue.iterate("private-bet-amounts", new TypeAdapter(18));
        // A missing loot section passes null to LootConfig, whose constructor reads from it at
        // once.
        loot = new LootConfig(jsonValue.get("loot"));
        inMatchChats = new ArrayList();
        jsonValue.iterate("in-match-chat", new TypeAdapter(19));
        versusChats = new ArrayList();
        jsonValue.iterate("versus-chat", new TypeAdapter(20));
        actionCosts = new LinkedHashMap();
        jsonValue.iterate("action-cost", new TypeAdapter(21));
    }

    /**
     * Returns the cost map stored for an action code, or null when that code has no action-cost
     * entry.
     */
    public static Map getActionCosts(String str) {
        return (Map) actionCosts.get(str);
    }
}
