/*
 * Two-button confirmation dialog. The confirm button, labelled by the title field, runs the
 * supplied action with result 1. The cancel button returns 0 with no action, and the translated
 * message is shown as a wrapped label.
 */
package app.game;

import com.badlogic.gdx.scenes.scene2d.ui.Table;

import app.common.CommonHelpers;
import app.dispatch.TextFormat;
import app.progression.ThrowingRunnable;
import app.ui.BaseDialog;

public final class ConfirmDialog extends BaseDialog {
   public final String title;
   public final ThrowingRunnable action;
   public final String cancelText;
   public final String message;

   /**
    * The second argument becomes the confirm-button label, while the first goes to the base
    * dialog.
    */
   public ConfirmDialog(String baseDC, String x, ThrowingRunnable cap7, String cap2, String entry) {
      super(baseDC, true);
      this.title = x;
      this.action = cap7;
      this.cancelText = cap2;
      this.message = entry;
   }

   @Override
   public final void populateContent(Table content) {
      this.addResultButton(this.title, 1, this.action);
      this.addResultButton(this.cancelText, 0, null);
      CommonHelpers.addWrappedLabel(content, TextFormat.translate(this.message));
   }
}
