/*
 * Builds a modal alert whose buttons depend on the mode code: RECHARGE/CANCEL, RECONNECT, YES/NO,
 * or a single OK. The message is translated before it is shown, and in the YES/NO case it is
 * placed inside the out-of-sync template.
 */
package app.game;

import com.badlogic.gdx.scenes.scene2d.ui.Table;

import app.common.CommonHelpers;
import app.dispatch.TextFormat;
import app.progression.MultiAction;
import app.replay.DispatchTask;
import app.replay.StartupAction;
import app.ui.BaseDialog;

public final class AlertDialog extends BaseDialog {
   public final GameApp parent;
   public final String message;
   public final int mode;

   public AlertDialog(GameApp resp, String header, String screen, int update) {
      super(true, header, true, true);
      this.parent = resp;
      this.message = screen;
      this.mode = update;
   }

   @Override
   public final void populateContent(Table content) {
      String text = TextFormat.translate(this.message);
      int mode = this.mode;
      if (mode == 17) {
         this.addResultButton("RECHARGE", 1, new MultiAction());
         this.addResultButton("CANCEL", 0, null);
      } else if (mode == 19 && this.parent.player != null) {
         this.addResultButton("RECONNECT", 1, new DispatchTask(this, 21));
      } else if (mode == 51 && AppHelper.currentScreen != null) {
         this.addResultButton("YES", 1, new StartupAction(9));
         this.addResultButton("NO", 0, null);
         // The translated message replaces the $content$ placeholder in the OUT_OF_SYNC_ALERT
         // text, so the template supplies the words around it.
         text = TextFormat.replacePlaceholder(AppHelper.getText("OUT_OF_SYNC_ALERT"), "$content$", text);
      } else {
         this.addResultButton("OK", 1, null);
      }

      CommonHelpers.addWrappedLabel(content, text);
   }
}
