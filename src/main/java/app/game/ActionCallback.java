/*
 * Handles one asynchronous result for a GameController in a way chosen by the mode fixed at
 * construction. Modes 0 and 1 ignore the result, return to the home screen and, when the owner is
 * an OnlineSessionClient, process its request sender; mode 0 also opens the menu if a
 * LoadingScreen is current. Any other mode treats the result as a ChestReward and shows a claim
 * dialog for it.
 */
package app.game;

import java.util.HashMap;

import app.game2.ChestReward;
import app.game3.GameController;
import app.network.handlers.OnlineSessionClient;
import app.progression.ThrowingConsumer;
import app.ui4.GameScreen;
import app.ui4.LoadingScreen;

public final class ActionCallback implements ThrowingConsumer {

    public final int mode;
    public final GameController owner;

    public ActionCallback(GameController owner, int mode) {
        this.mode = mode;
        this.owner = owner;
    }

    @Override
    public final void accept(Object result) {
        GameController controller;
        switch (this.mode) {
            case 0:
                AppHelper.goHome();
                controller = this.owner;
                if (controller instanceof OnlineSessionClient) {
                    ((OnlineSessionClient) controller).requestSender.process();
                }

                GameScreen screen = AppHelper.currentScreen;
                if (screen instanceof LoadingScreen) {
                    ((LoadingScreen) screen).showMenu();
                }
                break;
            case 1:
                AppHelper.goHome();
                controller = this.owner;
                if (controller instanceof OnlineSessionClient) {
                    ((OnlineSessionClient) controller).requestSender.process();
                }
                break;
            default:
                // A null or empty reward shows nothing; otherwise the text from describe, called
                // with the owner and 1.0F, is passed under the "reward" key to the RATE_APP_REWARD
                // dialog.
                ChestReward reward = (ChestReward) result;
                if (reward == null || reward.isEmpty()) {
                    return;
                }

                HashMap values = new HashMap();
                controller = this.owner;
                values.put("reward", reward.describe(controller, 1.0F));
                UiFactory.showRewardClaim(controller, reward, "RATE_APP_REWARD", values, null);
                break;
        }

    }

}
