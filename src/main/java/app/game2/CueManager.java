/*
 * Save module of type cue holding per-cue CueData in a map and the active cue in a CueState. Every
 * read and write of the map here synchronizes on the map itself, and getCueMap hands out the live
 * map, so outside code must take the same lock while iterating it. load rebuilds both parts from
 * JSON, or from defaults when given null as reset does, and toJson writes the active cue plus the
 * map under the lock.
 */
package app.game2;

import com.badlogic.gdx.utils.JsonValue;

import java.util.ArrayList;
import java.util.HashMap;

import app.game3.GameController;
import app.scheduling.CallbackDispatcher;

/**
 * 球杆管理器 — 管理所有球杆的数据与当前激活球杆，并负责存档序列化。
 * <p>{@link #cueData} 以 {@link Cue} 为 key 记录每支球杆的 {@link CueData}
 * （等级、碎片数、能量和借用状态），{@link #activeCueState} 记录当前激活的球杆。
 *
 * @see CueData
 * @see CueState
 */
public abstract class CueManager extends SaveableModule {


    /** 所有球杆数据，key=Cue, value=可变的 CueData */
    public final HashMap<Cue, CueData> cueData = new HashMap<>();
    /** 当前激活的球杆 */
    public CueState activeCueState;

    public CueManager(GameController session) {
        super(session);
    }

    @Override
    public final String getType() {
        return "cue";
    }

    @Override
    public final void load(JsonValue json) {
        // CueData — 球杆数据（持久化到存档）
       synchronized (cueData) {
           cueData.clear();
           if (json != null) {
               json.iterate("cueData", new CallbackDispatcher(this, 29));
           } else {
               // Without saved data only the DEFAULT cue exists, unlocked, with 0 energy.
               cueData.put(Cue.DEFAULT, new CueData(Cue.DEFAULT, true, 0));
           }
       }

        // CueState — 激活球杆
        var state = new CueState();
        if (json != null) {
            // A missing activeCue falls back to the name newbie, the same default CueState.toJson
            // passes when writing.
            state.activeCue = Cue.byName(json.getString("activeCue", "newbie"));
        } else {
            state.activeCue = Cue.DEFAULT;
        }
        // The new state is built outside the map lock and swapped in with a single assignment.
        activeCueState = state;
    }

    /**
     * 返回 cueData Map 的副本。
     */
    public final HashMap<Cue, CueData> snapshotCueData() {
        synchronized (cueData) {
            // A shallow copy: the map is new but the CueData objects in it are the live ones.
            return new HashMap<>(cueData);
        }
    }

    public final Cue getActiveCue() {
        return activeCueState.activeCue;
    }

    /** The live map of cue data; callers hold its lock while iterating. */
    public final HashMap getCueMap() {
        return cueData;
    }

    public final CueData getCueData(Cue cue) {
        synchronized (cueData) {
            return cueData.get(cue);
        }
    }

    /** 检查奖包中的奖励是否全部为球杆卡，且对应球杆都已达到满级。 */
    public final boolean canMeetRequirements(ChestReward reward) {
        // An empty reward list passes; any non-card reward, unknown cue, or cue whose effective
        // level (lending counts) is below max fails.
        for (Object raw : reward.rewards) {
            if (!(raw instanceof CardReward)) return false;
            CardReward card = (CardReward) raw;
            CueData data = getCueData(card.cue);
            if (data == null || data.getEffectiveLevel() < card.cue.getMaxLevel()) return false;
        }
        return true;
    }

    /**
     * 按稀有度列出所有未隐藏的球杆。
     * <p>{@code rarity == null} 时返回全部未隐藏球杆；
     * 传入具体稀有度时仅返回对应稀有度的球杆。
     *
     * @param rarity 筛选，{@code null} 返回全部未隐藏球杆
     * @return 匹配的球杆列表（每次调用创建新 List）
     */
    public final ArrayList<Cue> listCuesByRarity(Rarity rarity) {
        var result = new ArrayList<Cue>();
        // null selects every cue; hidden cues are dropped in both cases.
        var candidates = (rarity == null)
                ? Cue.all.values()
                : Cue.byRarity.get(rarity);
            for (var cue : candidates) {
                if (!cue.hidden) {
                    result.add(cue);
                }
            }
        return result;
    }

    @Override
    public final JsonValue toJson() {
        synchronized (cueData) {
            return activeCueState.toJson()
                    .add("cueData", cueData, new ConfigAdapter(8));
        }
    }


    @Override
    public final String toString() {
        synchronized (cueData) {
            return "UserCueData{" +
                    "cueData=" + cueData +
                    "activeCue=" + activeCueState.activeCue +
                    "}";
        }
    }

    /**
     * 获取或创建球杆的 CueData。
     * <p>如果没有该 Cue 的记录，则新建一个 CueData（未解锁，能量为满值）并存入。
     *
     * @param cue 球杆类型
     * @return 该 Cue 的 CueData，cue=null 时返回 null
     */
    public final CueData getOrCreateCueData(Cue cue) {
        if (cue == null) return null;
        synchronized (cueData) {
            var cd = cueData.get(cue);
            if (cd == null) {
                // New entries are locked with full energy; putCueData takes the same lock again,
                // which Java monitors allow since they are reentrant.
                cd = new CueData(cue, false, cue.maxEnergy);
                putCueData(cue, cd);
            }
            return cd;
        }
    }

    public final void putCueData(Cue cue, CueData cd) {
        synchronized (cueData) {
            cueData.put(cue, cd);
        }
    }

}
