/*
 * A toast that runs its close callback whenever stageChanged finds it no longer attached to any
 * stage.
 */
package app.game;

public final class ActionDialog extends Toast {
    public final DispatchRunnable onClose;

    public ActionDialog(DispatchRunnable onClose) {
        this.onClose = onClose;
    }

    @Override
    public final void stageChanged() {
        super.stageChanged();

        if (this.getStage() == null) {
            this.onClose.run();
        }
    }
}
