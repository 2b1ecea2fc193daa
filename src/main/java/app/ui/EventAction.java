/*
 * Deferred step tied to a DeleteDataDialog: kind 0 refreshes the dialog's menu, and every other
 * kind logs that menu out with no follow-up step.
 */
package app.ui;

import app.progression.ThrowingRunnable;

public final class EventAction implements ThrowingRunnable {
    public final int what;
    public final DeleteDataDialog target;

    public EventAction(DeleteDataDialog target, int what) {
        this.what = what;
        this.target = target;
    }

    @Override
    public final void call() {
        switch (this.what) {
            case 0:
                this.target.menu.refresh();
                break;
            default:
                this.target.menu.logout(null);
        }

    }
}
