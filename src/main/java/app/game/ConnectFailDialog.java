/*
 * Connection-failure alert with a single RETRY button and the CONNECT_FAIL text. ConnectTask2
 * opens it, and RETRY passes this dialog and the caller's callback to DispatchTask2 kind 9.
 */
package app.game;

import com.badlogic.gdx.scenes.scene2d.ui.Table;

import app.common.CommonHelpers;
import app.replay.DispatchTask2;
import app.ui.BaseDialog;

public final class ConnectFailDialog extends BaseDialog {
   public final LoginFlow owner;
   public final ResultCallback callback;

   public ConnectFailDialog(LoginFlow level, String game, ResultCallback gameset) {
      super(true, game, true, true);
      this.owner = level;
      this.callback = gameset;
   }

   @Override
   public final void populateContent(Table content) {
      this.addResultButton("RETRY", 1, new DispatchTask2(9, this, this.callback));
      CommonHelpers.addWrappedLabel(content, AppHelper.getText("CONNECT_FAIL"));
   }
}
