/*
 * Persisted calendar claim state pairing a ChestReward of claimed rewards with a list of day
 * numbers; toJson writes both, and the JSON constructor rebuilds the reward from the claimedReward
 * child.
 */
package app.game2;

import com.badlogic.gdx.utils.JsonValue;

import java.util.LinkedList;

import app.dispatch.JsonSerializable;
import app.scheduling.CallbackDispatcher;

/**
 * 日历状态（持久化）。
 * <p>{@link #claimedReward} 记录已领取的奖励；{@link #days} 为本次领取的天数。
 *
 * @see ChestReward
 */
public final class CalendarState implements JsonSerializable {
    /** 本次领取的天数（1 起），未加载时为空 */
    public final LinkedList<Integer> days = new LinkedList<>();

    /** 已领取的奖励 */
    public final ChestReward claimedReward;

    public CalendarState() {
        claimedReward = new ChestReward();
    }

    public CalendarState(JsonValue json) {
        claimedReward = new ChestReward(null, json.get("claimedReward"));
        // The constructor itself adds nothing to days; filling it is left to the
        // CallbackDispatcher bound to this object.
        json.iterate("days", new CallbackDispatcher(this, 27));
    }

    @Override
    public final JsonValue toJson() {
        return new JsonValue()
                .add("claimedReward", claimedReward)
                .add("days", days, JsonValue.ValueType.array, new ConfigAdapter(6));
    }

}
