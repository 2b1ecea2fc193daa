package app.game;

import app.ui.BaseDialog;

/**
 * Mode 0 shows the dialog on the game stage; mode 1 runs after it is shown:
 * goes home and notifies listeners with {@code "dialogShown"}.
 */
public final class DialogShowAction implements Runnable {
    public final int mode;
    public final BaseDialog dialog;

    public DialogShowAction(BaseDialog dialog, int mode) {
        this.mode = mode;
        this.dialog = dialog;
    }

    @Override
    public final void run() {
        switch (mode) {
            case 0:
                GameStage stage = AppHelper.game.stage;
                BaseDialog dialog = this.dialog;
                // A mode-1 instance for the same dialog is passed to show, so going home and
                // notifying refer to that dialog.
                DialogShowAction mode1 = new DialogShowAction(dialog, 1);
                dialog.show(stage, mode1);
                return;
            default:
                AppHelper.goHome();
                AppHelper.notifyListeners(AppHelper.game.stage, this.dialog, null, "dialogShown");
                return;
        }
    }
}
