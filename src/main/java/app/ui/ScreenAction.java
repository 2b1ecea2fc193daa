/*
 * Runnable step for a PopupScreen, chosen by kind. Kind 0 removes the screen from its parent, kind
 * 1 shows it on the game stage with kind 2 as the after-show step, and other kinds end the busy
 * state, go home and announce dialogShown.
 */
package app.ui;

import app.game.AppHelper;

public final class ScreenAction implements Runnable {
    public final int what;
    public final PopupScreen owner;

    public ScreenAction(PopupScreen owner, int what) {
        this.what = what;
        this.owner = owner;
    }

    @Override
    public final void run() {
        switch (this.what) {
            case 0:
                this.owner.remove();
                return;
            case 1:
                this.owner.show(AppHelper.game.stage, new ScreenAction(this.owner, 2));
                return;
            default:
                AppHelper.endBusy();
                AppHelper.goHome();
                AppHelper.notifyListeners(AppHelper.game.stage, this.owner, null, "dialogShown");
        }
    }
}
