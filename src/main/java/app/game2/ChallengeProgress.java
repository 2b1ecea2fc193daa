/*
 * Persisted challenge progress: the JSON constructor reads each field with a default, leaving
 * everything zero or null when no JSON is given, and toJson writes them back, emitting
 * challengeResult only when it is set so that a null result round-trips as an absent key.
 */
package app.game2;

import com.badlogic.gdx.utils.JsonValue;

import java.util.HashSet;

import app.model.JsonModel;
import app.scheduling.CallbackDispatcher;
import app.task.ActionScript;

/**
 * 挑战进度数据。
 * <ul>
 *   <li>{@link #bonusIndex} — 当前奖励索引</li>
 *   <li>{@link #checkTime} — 上次检测时间</li>
 *   <li>{@link #claimedBonuses} — 已领取的奖励索引集合</li>
 *   <li>{@link #freeChallenge} — 免费挑战计数</li>
 *   <li>{@link #challengeShape} — 当前挑战数据，可为 null</li>
 *   <li>{@link #challengeResult} — 挑战结果，为 null 时不写入 JSON</li>
 * </ul>
 */
public final class ChallengeProgress extends JsonModel {
    /** 奖励索引 */
    public int bonusIndex;
    /** 上次检测时间 */
    public long checkTime;
    /** 已领取的奖励索引集合 */
    public final HashSet<Integer> claimedBonuses = new HashSet<>();

    /** 免费挑战计数 */
    public int freeChallenge;


    /** 当前挑战数据，可为 null */
    public ActionScript challengeShape;
    /** 挑战结果，可为 null */
    public Integer challengeResult;

    public ChallengeProgress(JsonValue json) {
        // With no saved data, bonusIndex and checkTime keep Java's zero defaults and
        // claimedBonuses stays empty.
        if (json == null) {
            freeChallenge = 0;
            challengeShape = null;
            challengeResult = null;
            return;
        }
        bonusIndex = json.getInt("bonusIndex", 0);
        checkTime = json.getLong("checkTime", 0L);
        // Filling claimedBonuses is delegated to a CallbackDispatcher bound to this object.
        json.iterate("claimedBonuses", new CallbackDispatcher(this, 28));
        freeChallenge = json.getInt("freeChallenge", 0);
        if (json.has("challengeShape")) {
            challengeShape = new ActionScript(json.get("challengeShape"));
        } else {
            challengeShape = null;
        }
        // The key test keeps null distinct from 0: a missing key gives null, while a stored 0
        // gives 0.
        if (json.has("challengeResult")) {
            challengeResult = json.getInt("challengeResult");
        } else {
            challengeResult = null;
        }
    }

    @Override
    public final JsonValue toJson() {
        var json = new JsonValue()
                .add("bonusIndex", bonusIndex, 0)
                .add("checkTime", checkTime)
                .add("claimedBonuses", claimedBonuses, JsonValue.ValueType.array, new ConfigAdapter(6))
                .add("freeChallenge", freeChallenge, 0)
                .add("challengeShape", challengeShape);
        // Skipping the key when null matches the has() check in the constructor.
        if (challengeResult != null) {
            json.add("challengeResult", challengeResult);
        }
        return json;
    }
}
