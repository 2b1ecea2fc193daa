package app.replay;

import com.badlogic.gdx.scenes.scene2d.ui.Table;

import app.common.CommonHelpers;
import app.ui.BaseDialog;

/**
 * Tells the player of a match screen that the match connection was lost. The screen's own
 * reconnect handling runs once the dialog is closed.
 */
public final class ConnectionLostDialog extends BaseDialog {
    public final AbstractMatchScreen screen;
    public final String message;

    public ConnectionLostDialog(AbstractMatchScreen screen, String title, String message) {
        super(false, title, false, false);
        this.screen = screen;
        this.message = message;
    }

    @Override
    public final void populateContent(Table contentTable) {
        addResultButton("OK", 1, null);
        CommonHelpers.addWrappedLabel(contentTable, message);
    }
}
