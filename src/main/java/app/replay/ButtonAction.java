/*
 * Runs one of four match-screen actions, chosen by the integer code fixed at construction. Code 0
 * releases the screen's cached assets, and code 1 closes the screen with no follow-up. Code 2
 * sends AcceptMatch through the turn panel's screen and then runs a MultiAction. Any other code
 * sends RejectMatch with exclude set to false.
 */
package app.replay;

import com.badlogic.gdx.utils.JsonValue;

import app.game.AppHelper;
import app.progression.MultiAction;
import app.progression.ThrowingRunnable;
import app.ui4.ArenaMatchView;

public final class ButtonAction implements ThrowingRunnable {
    public final int action;
    public final AbstractMatchScreen screen;

    public ButtonAction(AbstractMatchScreen screen, int action) {
        this.action = action;
        this.screen = screen;
    }

    @Override // app.progression.ThrowingRunnable
    public final void call() {
        // Any code other than 0, 1 or 2, negative values included, takes the reject branch.
        switch (this.action) {
            case 0:
                this.screen.releaseCachedAssets();
                return;
            case 1:
                this.screen.close(null);
                return;
            case 2:
                ArenaMatchView view = this.screen.turnPanel;
                CallbackHandler res = new CallbackHandler(view, 13);
                view.screen.sendMessage("AcceptMatch", null, res, true);
                // The MultiAction runs as soon as sendMessage returns, not from the
                // CallbackHandler that gets the AcceptMatch response.
                AppHelper.callSafely(new MultiAction(null, 0), true);
                return;
            default:
                ArenaMatchView view2 = this.screen.turnPanel;
                JsonValue obj = new JsonValue().add("exclude", false);
                CallbackHandler responseHandler = new CallbackHandler(view2, 1);
                view2.screen.sendMessage("RejectMatch", obj, responseHandler, true);
                return;
        }
    }
}
