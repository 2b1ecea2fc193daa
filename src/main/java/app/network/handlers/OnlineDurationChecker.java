/*
 * Online-bonus tracker whose reset asks the server, through the owning OnlineSessionClient's
 * request queue, to check whether the online-duration period has changed.
 */
package app.network.handlers;

import app.game3.GameController;
import app.game3.OnlineDurationBonus;
import app.replay.CallbackHandler;

public final class OnlineDurationChecker extends OnlineDurationBonus {

    @Override
    public final void resetBonus() {
        ((OnlineSessionClient) this.session).enqueueRequest("CheckOnlineDurationPeriodChange", null, new CallbackHandler(this, 7), true);
    }

    public OnlineDurationChecker(GameController controller) {
        super(controller);
    }
}
