/*
 * Shows the message in a dialog with two buttons. RECONNECT returns result 1 and runs DispatchTask
 * kind 4 on this dialog; EXIT returns result 0 and runs StartupAction kind 0, which resets the
 * screen.
 */
package app.replay;

import com.badlogic.gdx.scenes.scene2d.ui.Table;

import app.common.CommonHelpers;
import app.ui.BaseDialog;

public final class ReconnectDialog extends BaseDialog {

    public final AbstractMatchScreen screen;
    public final String message;

    public ReconnectDialog(AbstractMatchScreen screen, String title, String message) {
        super(false, title, false, false);
        this.screen = screen;
        this.message = message;
    }

    @Override
    public void populateContent(Table table) {
        addResultButton("RECONNECT", 1, new DispatchTask(this, 4));
        addResultButton("EXIT", 0, new StartupAction(0));
        CommonHelpers.addWrappedLabel(table, this.message);
    }
}
