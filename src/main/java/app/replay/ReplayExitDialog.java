/*
 * Shows the settings dialog used during a replay: the language and audio settings, then one red
 * exit button whose press runs a MultiAction around NavigateAction(0).
 */
package app.replay;

import app.game.AppHelper;
import app.game.SettingsBuilder;
import app.game.UiFactory;
import app.progression.MultiAction;
import app.progression.NavigateAction;
import app.ui.BaseDialog;
import com.badlogic.gdx.scenes.scene2d.ui.Table;

public final class ReplayExitDialog extends BaseDialog
{
  public ReplayExitDialog(
    boolean arg, String header, boolean bool0, boolean bool1)
  {
    super(arg, header, bool0, bool1);
  }

  @Override
  public final void populateContent(Table config)
  {
    SettingsBuilder.addLanguageSetting(config);
    SettingsBuilder.addAudioSettings(config);
    
    Table buttons = this.getButtonsTable();

    // This default applies to every cell added to the buttons table afterwards, so it must be set
    // before the exit button is added.
    buttons.defaults().width(198.0F);
    
    var toMainActionCallback = new MultiAction(
      new NavigateAction(0), 0);

    var action = UiFactory.createPaddedImageTextButton(
      "icon_exit", AppHelper.getText("EXIT"), "btn_red_glass",
      toMainActionCallback);

    buttons.add(action);
  }
}
