package app.progression;

import java.util.LinkedList;

import app.game.AppHelper;
import app.game2.CampaignStage;

/**
 * Where a finished practice stage leads. Kind 0 starts the next stage of the campaign when it is
 * unlocked, else it returns like kind 1; kind 1 closes the stage screen back to the practice
 * screen.
 */
public final class FlowAction implements ThrowingRunnable {
    public final MatchLauncher launcher;
    public final byte kind;

    public FlowAction(MatchLauncher launcher, byte kind) {
        this.launcher = launcher;
        this.kind = kind;
    }

    @Override
    public final void call() throws java.io.IOException, java.security.InvalidAlgorithmParameterException,
            java.security.InvalidKeyException, java.security.NoSuchAlgorithmException,
            javax.crypto.BadPaddingException, javax.crypto.IllegalBlockSizeException,
            javax.crypto.NoSuchPaddingException {
        if (kind == 0) {
            LinkedList stages = launcher.level.stages;
            CampaignStage nextStage = stages == null || stages.isEmpty() ? null : (CampaignStage) stages.getFirst();
            if (nextStage != null && launcher.session.getCampaignState(launcher.campaign).unlockedStages.contains(nextStage)) {
                new MatchLauncher(launcher.screen, launcher.campaign, nextStage).call();
                return;
            }
        }
        AppHelper.currentScreen.close(null);
    }
}
