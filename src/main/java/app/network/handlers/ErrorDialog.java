/*
 * An error dialog with one OK button. Its text is the localised string found under "ERROR." plus
 * the error code; code "Timeout", for example, looks up "ERROR.Timeout". The OK button runs
 * StartupAction 22.
 */
package app.network.handlers;

import app.replay.StartupAction;

import com.badlogic.gdx.scenes.scene2d.ui.Table;

import app.game.AppHelper;
import app.common.CommonHelpers;
import app.ui.BaseDialog;

public final class ErrorDialog extends BaseDialog {
    public final String errorCode;

    public ErrorDialog(final String name, final String errorCode) {
        super(false, name, false, false);
        this.errorCode = errorCode;
    }

    @Override
    public final void populateContent(final Table areaA) {
        // Button result 1 carries StartupAction 22.
        addResultButton("OK", 1, new StartupAction(22));
        CommonHelpers.addWrappedLabel(areaA, AppHelper.getText("ERROR.".concat(errorCode)));
    }
}
