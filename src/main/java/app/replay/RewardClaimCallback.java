package app.replay;

import app.game.AppHelper;
import app.game2.ChestReward;
import app.ui4.ArenaMatchView;

/**
 * Runs when the match reward popup closes: the match panel then flies both players' rewards to
 * their cards (kind 0 arena match, kind 1 private match), and the result buttons follow.
 */
public final class RewardClaimCallback implements Runnable {
    public final AbstractMatchScreen screen;
    public final ChestReward reward;
    public final ChestReward opponentReward;
    public final SetupRunnable then;
    public final int kind;

    public RewardClaimCallback(AbstractMatchScreen screen, ChestReward reward, ChestReward opponentReward, SetupRunnable then, int kind) {
        this.screen = screen;
        this.reward = reward;
        this.opponentReward = opponentReward;
        this.then = then;
        this.kind = kind;
    }

    @Override
    public final void run() {
        // The popup queue held while the reward was shown (ResultRevealTask) goes on.
        AppHelper.resumeTransitions();
        ArenaMatchView panel = screen.turnPanel;
        panel.showResultRewards(panel.playerSlotLeft, reward, panel.playerSlotRight, opponentReward, then);
    }
}
