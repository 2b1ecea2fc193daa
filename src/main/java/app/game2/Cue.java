package app.game2;

import com.badlogic.gdx.utils.JsonValue;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;

import app.game.AppHelper;
import app.replay.StartupAction;

/**
 * A cue type from data/pool/Cue.dat (StartupAction 15 fills the tables): one entry per cue, keyed by
 * code, with "id", "rarity", "hidden", "maxEnergy", "energyCost", "stopDuration", "fixedLevel", a
 * "levels" array of CueSpec objects (each may carry the "cost" of levelling up from it) and the
 * "recharge-cost" of one energy bar. The first cue in the file is the default one.
 */
public final class Cue {
    public static final HashMap<Integer, Cue> cuesById = new HashMap<>();
    public static final LinkedHashMap<String, Cue> cuesByCode = new LinkedHashMap<>();
    public static final HashMap<Rarity, ArrayList<Cue>> cuesByRarity = new HashMap<>();
    /** The cues that are not hidden, in file order. */
    public static final ArrayList<Cue> playableCues = new ArrayList<>();

    // Other names the callers use for the same tables.
    public static final HashMap<Integer, Cue> byId = cuesById;
    public static final LinkedHashMap<String, Cue> byCode = cuesByCode;
    public static final LinkedHashMap<String, Cue> registry = cuesByCode;
    public static final LinkedHashMap<String, Cue> all = cuesByCode;
    public static final LinkedHashMap<String, Cue> cuesByName = cuesByCode;
    public static final HashMap<Rarity, ArrayList<Cue>> byRarity = cuesByRarity;
    public static final HashMap<Rarity, ArrayList<Cue>> byCategory = cuesByRarity;

    static {
        AppHelper.callSafely(new StartupAction(15), false);
    }

    /** The first cue of Cue.dat, which every player owns. */
    public static final Cue DEFAULT = cuesByCode.isEmpty() ? null : cuesByCode.values().iterator().next();
    public static final Cue defaultCue = DEFAULT;
    /** The cue of shots recorded without one (log protocol 0). */
    public static final Cue NONE = DEFAULT;

    public final int id;
    /** The code; it is also the name under which CueData and CueState save the cue. */
    public final String code;
    public final String name;
    public final String key;
    public final String spriteName;
    public final String displayName;
    public final Rarity rarity;
    public final boolean hidden;
    public final boolean fixedLevel;
    public final int maxEnergy;
    public final int energyCapacity;
    public final int energyCost;
    public final int stopDuration;
    public final CueSpec[] levels;
    public final CostTable costTable;
    /** What refilling one energy bar costs. */
    public final LinkedHashMap<Resource, Integer> baseCosts;

    public Cue(JsonValue json) {
        this.id = json.getInt("id");
        this.code = json.getString("code", json.name());
        this.name = this.code;
        this.key = this.code;
        this.spriteName = this.code;
        this.displayName = json.getString("name", this.code);
        this.rarity = Rarity.valueOf(json.getString("rarity", "common"));
        this.hidden = json.getBoolean("hidden", false);
        this.fixedLevel = json.getBoolean("fixedLevel", false);
        this.maxEnergy = json.getInt("maxEnergy", 0);
        this.energyCapacity = this.maxEnergy;
        this.energyCost = json.getInt("energyCost", 0);
        this.stopDuration = json.getInt("stopDuration", 0);
        JsonValue levelsJson = json.get("levels");
        int count = levelsJson == null ? 0 : levelsJson.size;
        this.levels = new CueSpec[count];
        ArrayList<LinkedHashMap<Resource, Integer>> costs = new ArrayList<>();
        for (int i = 0; i < count; i++) {
            JsonValue levelJson = levelsJson.get(i);
            CueSpec spec = new CueSpec(levelJson);
            spec.level = (byte) i;
            this.levels[i] = spec;
            costs.add(levelJson.has("cost") ? Resource.parseCountsAt(levelJson, "cost") : new LinkedHashMap<>());
        }
        this.costTable = new CostTable(costs, this.rarity);
        this.baseCosts = json.has("recharge-cost") ? Resource.parseCountsAt(json, "recharge-cost") : new LinkedHashMap<>();
    }

    /** The highest level index; levels run from 0. */
    public final byte getMaxLevel() {
        return (byte) Math.max(levels.length - 1, 0);
    }

    public final byte maxLevel() {
        return getMaxLevel();
    }

    /**
     * The stats at level (clamped to the levels there are). A cue out of energy plays with the
     * stats of its first level.
     */
    public final CueSpec getSpec(int level, boolean outOfEnergy) {
        if (outOfEnergy)
            level = 0;
        return levels[Math.max(0, Math.min(level, levels.length - 1))];
    }

    public final CueSpec specFor(int level, boolean outOfEnergy) {
        return getSpec(level, outOfEnergy);
    }

    public final CueSpec resolve(int level, boolean outOfEnergy) {
        return getSpec(level, outOfEnergy);
    }

    public final CueSpec specAt(int level, boolean outOfEnergy) {
        return getSpec(level, outOfEnergy);
    }

    public final CueSpec getStats(int level, boolean outOfEnergy) {
        return getSpec(level, outOfEnergy);
    }

    /** The level a cue can be brought to: its highest. */
    public final byte getTargetLevel() {
        return getMaxLevel();
    }

    /**
     * The first item of the fixed-list shops whose reward (or bonus, or first-purchase reward
     * while not yet bought) gives this cue; null when no shop sells it.
     */
    public final ShopItem getShopItem(app.game3.GameController session) {
        for (Object shop : Shop.getAll()) {
            if (!(shop instanceof StageGroup))
                continue;
            for (ShopItem item : ((StageGroup) shop).items.values()) {
                if (Shop.getPrice(session, this, item) != null)
                    return item;
            }
        }
        return null;
    }

    public final ShopItem getShopOffer(app.game3.GameController session) {
        return getShopItem(session);
    }

    /** Whether the player has this cue unlocked. */
    public final boolean isOwnedBy(app.game3.GameController session) {
        CueData data = session.cueStates.getCueData(this);
        return data != null && data.unlocked;
    }

    /** The depot marks owned cues whose level-up the player can afford. */
    public final boolean hasNotice(app.game3.GameController session) {
        return isOwnedBy(session);
    }

    /** The text "CUE_NAME.<code>" of the locale, else the name in Cue.dat. */
    public final String getDisplayName() {
        String text = AppHelper.getText("CUE_NAME." + code);
        return text == null || text.isEmpty() ? displayName : text;
    }

    public final String getName() {
        return getDisplayName();
    }

    public final String getLocalizedName() {
        return getDisplayName();
    }

    @Override
    public final String toString() {
        return code;
    }

    /** The cue with the given code, or null. */
    public static Cue byCode(String code) {
        return code == null ? null : cuesByCode.get(code);
    }

    // Other names the callers use for the lookup by code.
    public static Cue byName(String code) { return byCode(code); }
    public static Cue getCue(String code) { return byCode(code); }
    public static Cue getByCode(String code) { return byCode(code); }
    public static Cue findByCode(String code) { return byCode(code); }
    public static Cue findCue(String code) { return byCode(code); }
    public static Cue find(String code) { return byCode(code); }
    /** The "cue" field of a player's JSON: the code, or the id that the tower and the server send. */
    public static Cue fromKey(String key) {
        Cue cue = byCode(key);
        return cue != null || !key.matches("\\d+") ? cue : cuesById.get(Integer.valueOf(key));
    }
    public static Cue fromCode(String code) { return byCode(code); }
    public static Cue forId(String code) { return byCode(code); }
    public static Cue fromId(String code) { return byCode(code); }
    public static Cue of(String code) { return byCode(code); }
    public static Cue parse(String code) { return byCode(code); }

    /** Level-up costs: getCosts(level) is what going from level to level + 1 takes. */
    public static final class CostTable {
        public final ArrayList<LinkedHashMap<Resource, Integer>> costs;

        public final Rarity rarity;

        public CostTable(ArrayList<LinkedHashMap<Resource, Integer>> costs, Rarity rarity) {
            this.costs = costs;
            this.rarity = rarity;
        }

        public final LinkedHashMap<Resource, Integer> getCosts(int level) {
            if (level < 0 || level >= costs.size()) return new LinkedHashMap<>();
            // A level without a "cost" of its own costs what Setting.dat's level-up-cost gives the
            // rarity (Rarity.valuesAt; GameData sets the increments when it loads).
            if (costs.get(level).isEmpty() && GameData.loot != null && rarity.increments != null)
                return new LinkedHashMap<>(rarity.valuesAt(level));
            return costs.get(level);
        }
    }
}
