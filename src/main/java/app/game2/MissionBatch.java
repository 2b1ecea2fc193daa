/*
 * Group of statistic goals sharing one expiry time, built directly or from JSON and written back
 * as expireTime plus the mission array.
 */
package app.game2;

import com.badlogic.gdx.utils.JsonValue;

import java.util.LinkedList;

import app.ads.dispatch.TypeAdapter;
import app.model.JsonModel;
import app.scheduling.CallbackDispatcher;

/**
 * 任务批次 — 一批具有相同过期时间的任务集合。
 */
public final class MissionBatch extends JsonModel {
    /** 任务批次过期时间 */
    public final long expireTime;
    /** 该批次包含的任务列表 */
    public final LinkedList<StatisticGoal> missions = new LinkedList<>();

    public MissionBatch(long expireTime, LinkedList<StatisticGoal> missions) {
        this.expireTime = expireTime;
        // Copies the caller's goals into this batch's own list, so later changes to the passed
        // list do not affect it.
        this.missions.addAll(missions);
    }

    public MissionBatch(JsonValue json) {
        this.expireTime = json.getLong("expireTime");
        // Filling missions is left to a CallbackDispatcher bound to this object.
        json.iterate("missions", new CallbackDispatcher(this, 18));
    }

    @Override
    public final JsonValue toJson() {
        return new JsonValue()
                .add("expireTime", expireTime)
                .add("missions", missions, JsonValue.ValueType.array, new TypeAdapter((byte) 13));
    }
}
