/*
 * Pause dialog for the tutorial screen, titled with the PAUSE text. Its content holds the language
 * and audio settings. Its button row holds Restart, which runs DispatchTask(this, 9), and Exit,
 * which runs a MultiAction wrapping NavigateAction(0).
 */
package app.replay;

import com.badlogic.gdx.scenes.scene2d.ui.Table;

import app.common.CommonHelpers;
import app.game.AppHelper;
import app.game.SettingsBuilder;
import app.game.UiFactory;
import app.progression.MultiAction;
import app.progression.NavigateAction;
import app.ui.BaseDialog;

public final class PauseDialog3
extends BaseDialog {
    public final TutorialPlayScreen tutorial;

    public PauseDialog3(TutorialPlayScreen tutorial) {
        super(true, AppHelper.getText("PAUSE"), true, true);
        this.tutorial = tutorial;
    }

    @Override
    public final void populateContent(Table content) {
        CommonHelpers.host.getClass();
        SettingsBuilder.addLanguageSetting(content);
        SettingsBuilder.addAudioSettings(content);
        Table buttonsTable = this.getButtonsTable();
        // The default width is set before the buttons are added, so both buttons are 198 wide.
        buttonsTable.defaults().width(198.0f);
        AppHelper.checkGame();
        buttonsTable.add(UiFactory.createPaddedImageTextButton("icon_restart", AppHelper.getText("RESTART"), "btn_green_glass", new DispatchTask(this, 9)));
        buttonsTable.add(UiFactory.createPaddedImageTextButton("icon_exit", AppHelper.getText("EXIT"), "btn_red_glass", new MultiAction(new NavigateAction(0), 0)));
    }
}
