package app.game;

import ads.ImagePicker;
import app.common.CommonHelpers;
import app.ui.BaseDialog;
import com.badlogic.gdx.scenes.scene2d.ui.Table;

/**
 * No-network dialog with buttons to turn on Wi-Fi and to open the network
 * settings, and a message; the buttons cell loses its padding when there are
 * no buttons.
 */
public final class NetworkDialog extends BaseDialog {
    public NetworkDialog(boolean fromSettings, String title, boolean cancelable, boolean focusable) {
        super(fromSettings, title, cancelable, focusable);
    }

    @Override
    public final void populateContent(Table outer) {
        ImagePicker board = AppHelper.getBoard();

        NetworkSettingsAction wirelessAction = new NetworkSettingsAction(board, 0);
        // Both buttons pass 1 as their result value.
        addResultButton("NETWORK_DIALOG.TURN_ON_WIFI", 1, wirelessAction);

        NetworkSettingsAction settingsAction = new NetworkSettingsAction(board, 1);
        addResultButton("NETWORK_DIALOG.OPEN_NETWORK_SETTING", 1, settingsAction);

        String message = AppHelper.getText("NETWORK_DIALOG.MESSAGE");
        CommonHelpers.addWrappedLabel(outer, message);
        // This check must follow the addResultButton calls. The padding is only dropped when the
        // buttons row ended up empty, so no blank gap is left.
        if (this.getButtonsTable().getChildren().size <= 0) {
            this.getButtonsCell().pad(0.0F);
        }
    }
}
