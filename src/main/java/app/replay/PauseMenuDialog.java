/*
 * A pause dialog for a match: its content comes from CommonHelpers.host, followed by a row of
 * 198-pixel-wide buttons. Reload runs ButtonAction with the game and mode 0, surrender runs
 * SurrenderAction with mode 0, and, only when AppHelper.isInactive() is false, a select-cue button
 * runs SurrenderAction with mode 1.
 */
package app.replay;

import com.badlogic.gdx.scenes.scene2d.ui.Table;

import java.util.Objects;

import app.common.CommonHelpers;
import app.game.AppHelper;
import app.game.UiFactory;
import app.ui.BaseDialog;

public final class PauseMenuDialog extends BaseDialog {
    public final AbstractMatchScreen game;
    public PauseMenuDialog(AbstractMatchScreen game) {
        super(true, AppHelper.getText("PAUSE"), true, true);
        this.game = game;
    }
    @Override
    public final void populateContent(Table contentTable) {
        CommonHelpers.host.buildContent(contentTable);
        contentTable.row();
        Table buttonsTable = this.getButtonsTable();
        buttonsTable.defaults().width(198.0F);
        String reloadText = AppHelper.getText("RELOAD");
        AbstractMatchScreen game = this.game;
        // A null game fails here, while the dialog is built, rather than later when reload is
        // pressed.
        Objects.requireNonNull(game);
        var reloadButton = UiFactory.createPaddedImageTextButton("icon_restart", reloadText, "btn_green_glass", new ButtonAction(game, 0));
        buttonsTable.add(reloadButton);
        var surrenderButton = UiFactory.createPaddedImageTextButton("icon_surrender", AppHelper.getText("SURRENDER"), "btn_yellow_glass", new SurrenderAction(this, 0));
        buttonsTable.add(surrenderButton);
        if (!AppHelper.isInactive()) {
            var selectCueButton = UiFactory.createPaddedImageTextButton("ic_select_cue", AppHelper.getText("SELECT_CUE"), "btn_yellow_glass", new SurrenderAction(this, 1));
            buttonsTable.add(selectCueButton);
        }
        AppHelper.checkGame();
    }
}
