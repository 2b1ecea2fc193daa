/*
 * Read-only mission generation settings loaded from JSON: a key, the allowed range of mission
 * counts, and min/max reward values for single missions and for completing all of them.
 */
package app.game2;

import com.badlogic.gdx.utils.JsonValue;

public final class MissionConfig {
    public final String key;
    public final int minNumberOfMissions;
    public final int maxNumberOfMissions;
    public final Long minRewardValue;
    public final Long maxRewardValue;
    public final Long minCompleteAllRewardValue;
    public final Long maxCompleteAllRewardValue;

    /**
     * Every field is read without a default, and the JSON keys are hyphenated, e.g.
     * min-number-mission, unlike the camelCase field names.
     */
    public MissionConfig(JsonValue json) {
        String key = json.getString("key");
        int minNumberOfMissions = json.getInt("min-number-mission");
        int maxNumberOfMissions = json.getInt("max-number-mission");
        Long minRewardValue = json.getLong("min-reward-value");
        Long maxRewardValue = json.getLong("max-reward-value");
        Long minCompleteAllRewardValue = json.getLong("min-complete-all-reward-value");
        Long maxCompleteAllRewardValue = json.getLong("max-complete-all-reward-value");
        this.key = key;
        this.minNumberOfMissions = minNumberOfMissions;
        this.maxNumberOfMissions = maxNumberOfMissions;
        this.minRewardValue = minRewardValue;
        this.maxRewardValue = maxRewardValue;
        this.minCompleteAllRewardValue = minCompleteAllRewardValue;
        this.maxCompleteAllRewardValue = maxCompleteAllRewardValue;
    }

}
