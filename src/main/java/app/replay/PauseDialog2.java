/*
 * Pause dialog for a tower match that offers up to three buttons at a width of 200. Retry appears
 * only while rules exist and fewer than two restarts were made. It is a MultiAction wrapping
 * ActionCallback2 kind 5, which restarts the match and fades the dialog on confirmation. Restart
 * runs DispatchTask kind 8, and Exit runs NavigateAction 0.
 */
package app.replay;

import com.badlogic.gdx.scenes.scene2d.ui.Table;

import app.common.CommonHelpers;
import app.game.AppHelper;
import app.game.UiFactory;
import app.progression.MultiAction;
import app.progression.NavigateAction;
import app.progression.TowerPlayScene;
import app.ui.BaseDialog;
import app.ui.IconLabel;
import app.ui.VideoIconButton;

public final class PauseDialog2 extends BaseDialog {
    public final TowerPlayScene game;

    public PauseDialog2(TowerPlayScene game) {
        super(true, AppHelper.getText("PAUSE"), true, true);
        this.game = game;
    }

    @Override
    public void populateContent(Table content) {
        // Shared host content fills the body first, and row puts the buttons on a new line.
        CommonHelpers.host.buildContent(content);
        content.row();
        Table buttons = this.getButtonsTable();
        buttons.defaults().width(200.0F);
        // AppHelper.checkGame runs before the game's rules and restart count are read.
        AppHelper.checkGame();
        TowerPlayScene game = this.game;

        // --- Retry Button ---
        // Only offered while a match exists and fewer than two restarts were made
        if (game.rules != null && game.restartCount < 2) {
            String retryText = AppHelper.getText("RETRY");
            // Kind 5 points the callback at this dialog, so a confirmed retry restarts this game
            // and closes this dialog.
            MultiAction retryAction = new MultiAction(new ActionCallback2(this, 5), 4);
            Table retryButton = new VideoIconButton();
            retryButton.add(new IconLabel(retryText, "icon_retry", "b-medium"));
            AppHelper.addClickAction(retryButton, retryAction, false);
            buttons.add(retryButton);
        }

        // --- Restart Button ---
        buttons.add(UiFactory.createPaddedImageTextButton(
                "icon_restart",
                AppHelper.getText("RESTART"),
                "btn_green_glass",
                new DispatchTask(this, 8)
        ));

        // --- Exit Button ---
        buttons.add(UiFactory.createPaddedImageTextButton(
                "icon_exit",
                AppHelper.getText("EXIT"),
                "btn_red_glass",
                new MultiAction(new NavigateAction(0), 0)
        ));
    }
}
