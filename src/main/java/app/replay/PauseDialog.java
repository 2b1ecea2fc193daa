/*
 * Pause dialog for a practice stage: shared content from CommonHelpers.host on top, then a row of
 * buttons 200 wide. Retry appears only when the stage has a rule snapshot; restart and exit are
 * always added, after retry.
 */
package app.replay;

import com.badlogic.gdx.scenes.scene2d.ui.Table;

import app.common.CommonHelpers;
import app.game.AppHelper;
import app.game.UiFactory;
import app.progression.MultiAction;
import app.progression.NavigateAction;
import app.progression.PracticeStageScreen;
import app.ui.BaseDialog;
import app.ui.IconLabel;
import app.ui.VideoIconButton;

public final class PauseDialog extends BaseDialog {
    public final PracticeStageScreen level;

    public PauseDialog(PracticeStageScreen practiceStageScreen) {
        super(true, AppHelper.getText("PAUSE"), true, true);
        this.level = practiceStageScreen;
    }

    @Override
    public final void populateContent(Table table) {
        CommonHelpers.host.buildContent(table);
        table.row();
        Table buttonsTable = this.getButtonsTable();
        buttonsTable.defaults().width(200.0f);
        AppHelper.checkGame();
        // Without a rule snapshot there is no retry button, leaving only restart and exit.
        if (this.level.ruleSnapshot != null) {
            String text = AppHelper.getText("RETRY");
            // A retry click runs an ActionCallback2 of kind 4, wrapped in a MultiAction.
            MultiAction multiAction = new MultiAction(new ActionCallback2(this, 4), 4);
            Table videoIconButton = new VideoIconButton();
            videoIconButton.add(new IconLabel(text, "icon_retry", "b-medium"));
            AppHelper.addClickAction(videoIconButton, multiAction, false);
            buttonsTable.add(videoIconButton);
        }
        buttonsTable.add(UiFactory.createPaddedImageTextButton("icon_restart", AppHelper.getText("RESTART"), "btn_green_glass", new DispatchTask(this, 7)));
        buttonsTable.add(UiFactory.createPaddedImageTextButton("icon_exit", AppHelper.getText("EXIT"), "btn_red_glass", new MultiAction(new NavigateAction(0), 0)));
    }
}
