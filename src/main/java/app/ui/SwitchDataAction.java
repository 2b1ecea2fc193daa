/*
 * Loads another user data set in two steps: kinds 0 and 2 ask for confirmation and chain to kinds
 * 1 and 3, which close all panels and load the user data storage named by the entry's key. Kinds 2
 * and 3 repeat 0 and 1 exactly.
 */
package app.ui;

import java.util.Map;

import app.game.AppHelper;
import app.game.GameApp;
import app.progression.ThrowingRunnable;

public final class SwitchDataAction implements ThrowingRunnable {
    public final Map.Entry item;
    public final GameApp game;
    public final int what;

    public SwitchDataAction(GameApp game, Map.Entry item, int what) {
        this.what = what;
        this.game = game;
        this.item = item;
    }

    @Override
    public final void call() {
        String value;
        switch (this.what) {
            case 0:
                value = AppHelper.getText("SWITCH_DATA.CONFIRM");
                SwitchDataAction confirmAction = new SwitchDataAction(this.game, this.item, 1);
                AppHelper.showConfirm(value, "YES", "NO", confirmAction);
                return;
            case 1:
                // All panels are closed before the storage load begins.
                AppHelper.closeAllPanels(null);
                // The entry's key must be a String; any other key type throws ClassCastException
                // here.
                value = (String) this.item.getKey();
                this.game.loadUserDataStorage(value, false, false, null, null);
                return;
            case 2:
                value = AppHelper.getText("SWITCH_DATA.CONFIRM");
                SwitchDataAction nextAction = new SwitchDataAction(this.game, this.item, 3);
                AppHelper.showConfirm(value, "YES", "NO", nextAction);
                return;
            default:
                AppHelper.closeAllPanels(null);
                value = (String) this.item.getKey();
                this.game.loadUserDataStorage(value, false, false, null, null);
        }
    }
}
