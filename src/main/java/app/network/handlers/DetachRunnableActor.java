/*
 * A RefineProfileDialog that runs a Runnable on the main thread once it is taken off its stage.
 * stageChanged fires for both attach and detach; only detach, when the stage is null, posts the
 * runnable.
 */
package app.network.handlers;

import app.game.AppHelper;
import app.ui4.RefineProfileDialog;

public final class DetachRunnableActor extends RefineProfileDialog {

    public final Runnable runnable;

    public DetachRunnableActor(final Runnable runnable) {
        this.runnable = runnable;
    }

    @Override
    public final void stageChanged() {
        super.stageChanged();
        if (getStage() == null && runnable != null)
            AppHelper.postToMain(runnable);
    }
}
