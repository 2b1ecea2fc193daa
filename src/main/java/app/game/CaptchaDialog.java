/*
 * Shows a captcha form: a yellow, wrapped prompt sits above a CaptchaPanel. EXECUTE hands the
 * dialog, a shared FormValidator, the panel and the submit action to DialogAction kind 0, which
 * validates the form and sends the captcha to the server. CANCEL runs a dispatch task.
 */
package app.game;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.kotcrab.vis.ui.util.form.FormValidator;
import com.kotcrab.vis.ui.widget.VisLabel;

import app.replay.DispatchTask;
import app.ui.BaseDialog;
import app.ui.CaptchaPanel;
import app.ui.TransitionAction;

public final class CaptchaDialog extends BaseDialog {
   public final String message;
   public final TransitionAction onSubmit;

   public CaptchaDialog(String info, String prefs, TransitionAction request) {
      super(info, true);
      this.message = prefs;
      this.onSubmit = request;
   }

   @Override
   public final void populateContent(Table table) {
      // The same validator instance goes to the panel and to the EXECUTE action, and the action
      // calls validate() on it before sending anything.
      FormValidator validator = new FormValidator(null);
      CaptchaPanel panel = new CaptchaPanel(validator);
      Label label = new VisLabel(this.message, "m-b-medium");
      label.setWrap(true);
      // Alignment 1 is the libGDX Align.center constant.
      label.setAlignment(1);
      label.setColor(Color.YELLOW);
      table.add(label).fillX().row();
      table.add(panel).row();
      this.addResultButton("EXECUTE", 3, new DialogAction(this, validator, panel, this.onSubmit, 0));
      this.addResultButton("CANCEL", 0, new DispatchTask(this, 22));
   }
}
