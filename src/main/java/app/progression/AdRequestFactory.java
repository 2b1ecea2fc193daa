package app.progression;

import app.game.UiFactory;
import app.game2.ChestReward;

/**
 * Receives the tier reward of a finished campaign stage; kind 1 shows it in the reward claim popup.
 */
public final class AdRequestFactory implements ThrowingConsumer {
    public final MatchLauncher launcher;
    public final int kind;

    public AdRequestFactory(MatchLauncher launcher, int kind) {
        this.launcher = launcher;
        this.kind = kind;
    }

    @Override
    public final void accept(Object reward) {
        ChestReward chest = (ChestReward) reward;
        if (chest != null && !chest.isEmpty()) {
            UiFactory.showRewardClaim(launcher.session, chest, "STAGE_REWARD", new java.util.HashMap(), null);
        }
    }
}
