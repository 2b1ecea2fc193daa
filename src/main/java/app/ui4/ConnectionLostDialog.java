package app.ui4;

import com.badlogic.gdx.scenes.scene2d.ui.Table;

import app.common.CommonHelpers;
import app.game.AppHelper;
import app.progression.ActionRunnable;
import app.ui.BaseDialog;

public final class ConnectionLostDialog extends BaseDialog {
    public final ArenaController match;

    public ConnectionLostDialog(ArenaController match, String title) {
        super(false, title, false, false);
        this.match = match;
    }

    @Override
    public final void populateContent(Table contentTable) {
        addResultButton("RECONNECT", 1, new ActionRunnable(this, 5));
        addResultButton("EXIT", 0, new ActionRunnable(match, 6));

        String message = AppHelper.getText("CONNECTION_LOST");
        CommonHelpers.addWrappedLabel(contentTable, message);
    }
}
