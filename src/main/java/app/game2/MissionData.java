package app.game2;

import com.badlogic.gdx.utils.JsonValue;

import java.util.LinkedList;

/**
 * The result of claiming the missions of one batch: the goals that were claimed and the reward
 * they brought together.
 */
public final class MissionData {
    /** The claimed StatisticGoals. */
    public final LinkedList missions = new LinkedList();
    public final ChestReward claimedReward;

    public MissionData() {
        this.claimedReward = new ChestReward();
    }

    /**
     * From the server's claimResult: "statistics" names the codes of the claimed goals of the
     * batch, "claimedReward" the reward granted for them.
     */
    public MissionData(MissionBatch batch, JsonValue claimResult) {
        JsonValue codes = claimResult.get("statistics");
        if (codes != null) {
            for (JsonValue code : codes) {
                for (StatisticGoal goal : batch.missions) {
                    if (goal.statistics.code.equals(code.asString())) {
                        this.missions.add(goal);
                        break;
                    }
                }
            }
        }
        JsonValue reward = claimResult.get("claimedReward");
        this.claimedReward = reward == null ? new ChestReward() : new ChestReward(null, reward);
    }
}
