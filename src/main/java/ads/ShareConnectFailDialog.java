/*
 * Alert shown when a share-session connection fails. Its content is the wrapped CONNECT_FAIL text,
 * and its RETRY button, with result value 1, is wired to a DispatchTask2 of kind 15 that carries
 * this dialog and the caller's callback.
 */
package ads;

import com.badlogic.gdx.scenes.scene2d.ui.Table;

import app.game.AppHelper;
import app.game.ConnectionHandler;
import app.game.ResultCallback;

import app.common.CommonHelpers;

import app.replay.DispatchTask2;

import app.ui.BaseDialog;

public final class ShareConnectFailDialog extends BaseDialog {

    public final ConnectionHandler owner;

    public final ResultCallback callback;

    @Override
    public final void populateContent(Table content) {
        addResultButton("RETRY", 1, new DispatchTask2(15, this, callback));
        CommonHelpers.addWrappedLabel(content, AppHelper.getText("CONNECT_FAIL"));
    }

    public ShareConnectFailDialog(ConnectionHandler owner, String title, ResultCallback callback) {
        super(true, title, true, true);
        this.owner = owner;
        this.callback = callback;
    }
}
