/*
 * Handles the result of obtaining a GameController after returning home. A null controller only
 * runs onDone, if one was given. A non-null controller gets runRewardedAd with a
 * StorageLoadFinishTask built from the owner, the rewarded flag, the placement, the controller and
 * the listener, along with onDone and dismissOnClose.
 */
package app.game;

import app.game3.GameController;
import app.progression.ThrowingConsumer;
import app.progression.ThrowingRunnable;

public final class ResultCallback implements ThrowingConsumer {

    public final GameApp owner;
    public final Runnable onDone;
    public final boolean dismissOnClose;
    public final boolean rewarded;
    public final String placement;
    public final ThrowingRunnable listener;

    public ResultCallback(GameApp owner, Runnable onDone, boolean dismissOnClose, boolean rewarded, String placement, ThrowingRunnable listener) {
        this.owner = owner;
        this.onDone = onDone;
        this.dismissOnClose = dismissOnClose;
        this.rewarded = rewarded;
        this.placement = placement;
        this.listener = listener;
    }

    @Override
    public final void accept(Object result) {
        // A result that is not a GameController throws ClassCastException before goHome is called.
        GameController controller = (GameController) result;
        GameApp app = this.owner;
        AppHelper.goHome();
        Runnable done = this.onDone;
        if (controller == null) {
            if (done != null) {
                done.run();
            }
        } else {
            String placement = this.placement;
            ThrowingRunnable listener = this.listener;
            boolean rewarded = this.rewarded;
            controller.runRewardedAd(new com.applovin.impl.mediation.ads.StorageLoadFinishTask(app, rewarded, placement, controller, listener), done, this.dismissOnClose);
        }
    }

}
