/*
 * Dialog whose body is filled by CommonHelpers.host and whose button row gets a red exit button
 * that navigates through NavigateAction(0); ChallengePlayScreen opens it as its rules scene.
 */
package app.replay;

import com.badlogic.gdx.scenes.scene2d.ui.Table;

import app.common.CommonHelpers;
import app.game.AppHelper;
import app.game.UiFactory;
import app.progression.MultiAction;
import app.progression.NavigateAction;
import app.ui.BaseDialog;

public final class SettingsDialog extends BaseDialog {
   public SettingsDialog(boolean modal, String title, boolean closeButton, boolean closeOnBack) {
      super(modal, title, closeButton, closeOnBack);
   }

   @Override
   public final void populateContent(Table table) {
      CommonHelpers.host.buildContent(table);
      this.getButtonsTable().add(UiFactory.createPaddedImageTextButton("icon_exit", AppHelper.getText("EXIT"), "btn_red_glass", new MultiAction(new NavigateAction(0), 0)));
   }
}
