/*
 * Wraps two RefineProfileDialog actions as a ThrowingRunnable, picked by kind: 0 previews the
 * checked frame, and any other kind reselects the initial avatar.
 */
package app.ui4;

import com.badlogic.gdx.scenes.scene2d.Actor;
import app.progression.ThrowingRunnable;

public final class ChestPanelAction implements ThrowingRunnable {
   public final int kind;
   public final RefineProfileDialog owner;

   public ChestPanelAction(RefineProfileDialog owner, int kind) {
      this.kind = kind;
      this.owner = owner;
   }

   @Override
   public final void call() {
      switch (this.kind) {
         case 0:
            RefineProfileDialog dialog = this.owner;
            Actor checked = dialog.frameGroup.getChecked();
            // With no checked button the preview keeps its current frame; the cast expects each
            // frame button to carry a Byte user object.
            if (checked != null) {
               byte frame = (Byte)checked.getUserObject();
               dialog.avatarPreview.setFrame(frame);
            }

            return;
         default:
            this.owner.selectInitialAvatar();
      }
   }
}
