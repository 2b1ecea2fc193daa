package ads;

import app.dispatch.TaggedBoolean;
import app.holder.AdHolder;

/**
 * Rewarded video bookkeeping of the launcher's ad manager.
 */
public final class RewardedManager {
    private RewardedManager() {
    }

    /**
     * Marks the reward of the ad in holder as earned; the ad's close handler reads earned to decide
     * whether the reward is given.
     */
    public static void grantReward(AdHolder holder, TaggedBoolean earned) {
        if (earned != null) {
            earned.value = true;
        }
    }
}
