package app.network.handlers;

import app.replay.StartupAction;

import com.badlogic.gdx.scenes.scene2d.ui.Table;

import app.game.AppHelper;
import app.common.CommonHelpers;
import app.ui.BaseDialog;

/**
 * Alert for a request the server refused because the match it refers to is no longer in the
 * state the client assumed. OK leaves for the home screen, as after OutOfSync.
 */
public final class InvalidMatchStateDialog extends BaseDialog {
    public final String errorCode;

    public InvalidMatchStateDialog(final String name, final String errorCode) {
        super(false, name, false, false);
        this.errorCode = errorCode;
    }

    @Override
    public final void populateContent(final Table areaA) {
        addResultButton("OK", 1, new StartupAction(22));
        CommonHelpers.addWrappedLabel(areaA, AppHelper.getText("ERROR.".concat(errorCode)));
    }
}
