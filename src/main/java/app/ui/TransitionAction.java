/*
 * Chained GameMenu steps, chosen by kind. Kind 0 runs a fade SplashScreen transition that
 * continues with kind 1, which refreshes the menu. Kind 2 logs out and continues with kind 3,
 * which cancels the pending requests of an online session and queues a kind-0 ResultHandler.
 */
package app.ui;

import app.game.AppHelper;
import app.game3.GameController;
import app.network.handlers.OnlineSessionClient;
import app.progression.ThrowingRunnable;
import app.ui4.SplashScreen;

public final class TransitionAction implements ThrowingRunnable {
    public final GameMenu game;
    public final int what;

    public TransitionAction(GameMenu _game, int what) {
        this.what = what;
        this.game = _game;
    }

    @Override
    public final void call() {
        ThrowingRunnable next;
        switch (this.what) {
            case 0:
                new SplashScreen().transitionTo("fade", new TransitionAction(this.game, 1), false);
                return;
            case 1:
                this.game.refresh();
                return;
            case 2:
                next = new TransitionAction(this.game, 3);
                this.game.logout(next);
                return;
            default:
                GameController session = this.game.session;
                if (session instanceof OnlineSessionClient) {
                    ((OnlineSessionClient) session).requestSender.cancelPending();
                }

                // The queued handler treats its argument as a Runnable to be run once a
                // RunOnStageActor dialog closes.
                ResultHandler handler = new ResultHandler(this.game, 0);
                AppHelper.enqueueAction(handler);
        }

    }
}
