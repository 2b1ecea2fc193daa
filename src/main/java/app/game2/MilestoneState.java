/*
 * Persisted milestone progress: a set of claimed milestone numbers and a stage-name-to-byte result
 * map, filled through StateLoadHandler and written back by toJson.
 */
package app.game2;

import com.badlogic.gdx.utils.JsonValue;

import java.util.LinkedHashMap;
import java.util.LinkedHashSet;

import app.model.JsonModel;

/**
 * 里程碑状态（持久化）。
 * <p>{@link #claimedMilestones} 记录已领取的里程碑集合；
 * {@link #stageResults} 记录关卡结果（关卡名 → 结果值）；
 * 两者均在构造时从 JSON 反序列化。
 */
public final class MilestoneState extends JsonModel {
    /** 已领取的里程碑集合 */
    public final LinkedHashSet<Integer> claimedMilestones = new LinkedHashSet<>();
    /** 关卡结果：key=关卡名，value=结果值 */
    public final LinkedHashMap<String, Byte> stageResults = new LinkedHashMap<>();

    public MilestoneState(JsonValue json) {
        // Null JSON leaves both empty; kind 0 adds each number to the set, where duplicates
        // collapse, and kind 1 puts name to byte, a repeated name keeping the last value.
        if (json != null) {
            json.iterate("claimedMilestones", new StateLoadHandler(this, 0));
            json.iterate("stageResults", new StateLoadHandler(this, 1));
        }
    }

    @Override
    public final JsonValue toJson() {
        return new JsonValue()
                .add("claimedMilestones", claimedMilestones, JsonValue.ValueType.array, new ConfigAdapter(6))
                .add("stageResults", stageResults, new ConfigAdapter(7));
    }

}
