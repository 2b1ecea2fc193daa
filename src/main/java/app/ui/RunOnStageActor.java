/*
 * Dialog that hands its Runnable to AppHelper.postToMain each time it leaves the stage, so the
 * action follows the dialog's closing; a null action is skipped.
 */
package app.ui;

import app.game.AppHelper;
import app.ui4.RefineProfileDialog;

public final class RunOnStageActor extends RefineProfileDialog {
    public final Runnable action;

    public RunOnStageActor(Runnable action) {
        this.action = action;
    }

    @Override
    public final void stageChanged() {
        super.stageChanged();
        if (this.getStage() == null) {
            Runnable action = this.action;
            if (action != null) {
                AppHelper.postToMain(action);
            }
        }
    }
}
