/*
 * A reconnect dialog with one RECONNECT button. Its text is the localised string found under
 * "ERROR." plus the error code. It differs from ErrorDialog in its last constructor flag and in
 * running StartupAction 21.
 */
package app.network.handlers;

import app.replay.StartupAction;

import com.badlogic.gdx.scenes.scene2d.ui.Table;

import app.game.AppHelper;
import app.common.CommonHelpers;
import app.ui.BaseDialog;

public final class ReconnectDialog extends BaseDialog {
    public final String errorCode;

    public ReconnectDialog(final String name, final String errorCode) {
        // The last flag is true here, while ErrorDialog passes false.
        super(false, name, false, true);
        this.errorCode = errorCode;
    }

    @Override
    public final void populateContent(final Table areaA) {
        // Button result 1 carries StartupAction 21.
        addResultButton("RECONNECT", 1, new StartupAction(21));
        CommonHelpers.addWrappedLabel(areaA, AppHelper.getText("ERROR.".concat(errorCode)));
    }
}
