package app.game;

import app.ui.BaseDialog;

import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;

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
                // The dialog fades in as Dialog.show does, then a mode-1 instance for the same
                // dialog runs, so going home and notifying refer to that dialog.
                DialogShowAction mode1 = new DialogShowAction(dialog, 1);
                dialog.show(stage, Actions.sequence(Actions.alpha(0.0F), Actions.fadeIn(0.4F, Interpolation.fade), Actions.run(mode1)));
                return;
            default:
                AppHelper.goHome();
                AppHelper.notifyListeners(AppHelper.game.stage, this.dialog, null, "dialogShown");
                return;
        }
    }
}
