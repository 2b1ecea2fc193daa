/*
 * Runs one of three pause-menu actions, chosen by an integer code. Code 0 asks for surrender
 * confirmation and, on confirm, runs a new SurrenderAction with code 2. Code 1 closes the dialog
 * and toggles the cue button's popup. Any other code fades the dialog out and sends Surrender only
 * if the connection is up.
 */
package app.replay;

import app.api2.ArenaScreen;
import app.game.AppHelper;
import app.progression.ThrowingRunnable;
import app.ui.PopupButton;

public final class SurrenderAction implements ThrowingRunnable {
    public final int action;
    public final PauseMenuDialog screen;

    public SurrenderAction(PauseMenuDialog screen, int action) {
        this.action = action;
        this.screen = screen;
    }

    @Override // app.progression.ThrowingRunnable
    public final void call() {
        switch (this.action) {
            case 0:
                PauseMenuDialog dialog = this.screen;
                // Confirming runs code 2 on the same dialog; cancelling passes nothing to run.
                AppHelper.showConfirm(AppHelper.getText("SURRENDER_CONFIRM"), "CONFIRM", "CANCEL", new SurrenderAction(dialog, 2));
                return;
            case 1:
                PauseMenuDialog dialog2 = this.screen;
                dialog2.close();
                PopupButton popupButton = dialog2.game.cueButton;
                // The toggle runs while holding the button's monitor, so it cannot interleave with
                // other code synchronized on the same button.
                synchronized (popupButton) {
                    popupButton.togglePopup(popupButton.popupFactory);
                }
                return;
            default:
                PauseMenuDialog dialog3 = this.screen;
                dialog3.fadeOut();
                ArenaScreen arenaScreen = dialog3.game.connection;
                // When disconnected, the dialog still fades but no Surrender message is sent and
                // nothing is reported.
                if (arenaScreen.isConnected()) {
                    arenaScreen.sendMessage("Surrender", null, new ProtocolHandler(0), true);
                    return;
                }
                return;
        }
    }
}
