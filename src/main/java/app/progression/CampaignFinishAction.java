package app.progression;

import app.game.AppHelper;
import app.game3.CampaignState;

/**
 * Last step of a cleared practice stage: the screen takes input again and the flow goes on.
 */
public final class CampaignFinishAction implements ThrowingRunnable {
    public final MatchLauncher launcher;
    public final CampaignState state;
    public final byte stars;
    public final FlowAction next;

    public CampaignFinishAction(MatchLauncher launcher, CampaignState state, byte stars, FlowAction next) {
        this.launcher = launcher;
        this.state = state;
        this.stars = stars;
        this.next = next;
    }

    @Override
    public final void call() {
        com.badlogic.gdx.scenes.scene2d.Actor root = AppHelper.currentScreen.stage;
        if (root != null) {
            root.setTouchable(com.badlogic.gdx.scenes.scene2d.Touchable.enabled);
        }
        AppHelper.callSafely(next, true);
    }
}
