package app.game2;

import com.badlogic.gdx.utils.JsonValue;

/**
 * 状态加载回调 — 解析 JSON 中的持久化数据并填充到 {@link MilestoneState}。
 * <p>通过 {@code kind} 字段区分两种加载模式：
 * <ul>
 *   <li>{@code 0}：已领取的里程碑（JSON 数字值）→ 加入 {@link MilestoneState#claimedMilestones}</li>
 *   <li>其他：关卡结果（JSON key-value 对）→ 写入 {@link MilestoneState#stageResults}</li>
 * </ul>
 */
public final class StateLoadHandler implements JsonValue.IterateHandler {
    public final int kind;
    public final MilestoneState target;

    public StateLoadHandler(MilestoneState target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void handle(JsonValue json) {
        // Kind 0 reads array elements as ints. Any other kind reads named entries as byte values
        // keyed by name.
        switch (kind) {
            case 0 -> target.claimedMilestones.add(json.asInt());
            default -> target.stageResults.put(json.name(), json.asByte());
        }
    }
}
