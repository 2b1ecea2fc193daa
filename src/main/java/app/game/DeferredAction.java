/*
 * Runs one of two actions chosen by the mode given at construction. Mode 0 passes a ReplyAction
 * built with 19 to AppHelper.postToMain, and any other mode calls the target's startUserFlow.
 */
package app.game;

import app.replay.ReplyAction;

public final class DeferredAction implements Runnable {

    public final int action;
    public final GameApp target;

    public DeferredAction(GameApp target, int action) {
        this.action = action;
        this.target = target;
    }

    @Override
    public final void run() {
        switch (this.action) {
            case 0:
                AppHelper.postToMain(new ReplyAction(19));
                break;
            default:
                this.target.startUserFlow();
                break;
        }

    }

}
