/*
 * Result consumer for a GameMenu, chosen by kind. Kind 0 wraps the given Runnable in a
 * RunOnStageActor and shows it, so the Runnable runs after that dialog closes. Other kinds show
 * the given text in a DeleteDataDialog under the ALERT title.
 */
package app.ui;

import app.game.AppHelper;
import app.game3.GameController;
import app.network.handlers.OnlineSessionClient;
import app.progression.ThrowingConsumer;

public final class ResultHandler implements ThrowingConsumer {
    public final GameMenu game;
    public final int what;

    public ResultHandler(GameMenu game, int what) {
        this.what = what;
        this.game = game;
    }

    @Override
    public final void accept(Object o) {
        Object message;
        RunOnStageActor dialogActor;
        switch (this.what) {
            case 0:
                Runnable runnable = (Runnable) o;
                dialogActor = new RunOnStageActor(runnable);
                AppHelper.showDialog(dialogActor);
                break;
            default:
                message = o;
                // Only an online session has its pending requests cancelled before the alert
                // opens.
                GameController session = this.game.session;
                if (session instanceof OnlineSessionClient) {
                    ((OnlineSessionClient) session).requestSender.cancelPending();
                }

                // The argument must be a String or null, otherwise the cast throws.
                DeleteDataDialog dialog = new DeleteDataDialog(this.game, AppHelper.getText("ALERT"), (String) message);

                AppHelper.showDialog(dialog);
        }

    }
}
