/*
 * Dialog shown when deleting data has failed. It fills the $error$ placeholder of the localized
 * failure text with the stored error message. It offers retry and cancel buttons, each with an
 * EventAction that calls back into this dialog.
 */
package app.ui;

import app.common.CommonHelpers;
import app.dispatch.TextFormat;
import app.game.AppHelper;
import com.badlogic.gdx.scenes.scene2d.ui.Table;

public final class DeleteDataDialog extends BaseDialog {
	public final GameMenu menu;
	public final String errorMessage;

	public DeleteDataDialog(GameMenu menu, String name, String errorMessage) {
		super(false, name, false, false);
		this.menu = menu;
		this.errorMessage = errorMessage;
	}

	@Override
	public void populateContent(Table group) {
		String message = TextFormat.format(AppHelper.getText("DELETE_DATA.FAILED"), "$error$", errorMessage);
		addResultButton("DELETE_DATA.RETRY", 3, new EventAction(this, 0));
		// The second argument selects the branch EventAction takes: 0 for retry, 1 for
		// cancel.
		addResultButton("DELETE_DATA.CANCEL", 0, new EventAction(this, 1));
		CommonHelpers.addWrappedLabel(group, TextFormat.normalize(message));
	}
}
