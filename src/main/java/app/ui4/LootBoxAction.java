/*
 * Button actions for LootBoxWindow, picked by kind: 0 fades the window out, 1 collects the chest
 * and hands the result to LootBoxCallback kind 3, 2 asks for delete confirmation, and 3 removes
 * the chest and then fades out.
 */
package app.ui4;

import app.game.AppHelper;
import app.progression.ThrowingRunnable;

public final class LootBoxAction implements ThrowingRunnable {
   public final int kind;
   public final LootBoxWindow target;

   public LootBoxAction(LootBoxWindow target, int kind) {
      this.kind = kind;
      this.target = target;
   }

   @Override
   public final void call() {
      switch (this.kind) {
         case 0:
            this.target.fadeOut();
            return;
         case 1:
            LootBoxWindow claimWindow = this.target;
            LootBoxCallback onCollected = new LootBoxCallback(claimWindow, 3);
            claimWindow.game.collectBuild(claimWindow.chestType, onCollected);
            return;
         case 2:
            LootBoxWindow confirmWindow = this.target;
            // YES runs kind 3, so the chest is removed only after the player confirms.
            AppHelper.showConfirm(AppHelper.getText("LOOT_BOX.DELETE.CONFIRM"), "YES", "NO", new LootBoxAction(confirmWindow, 3));
            return;
         default:
            LootBoxWindow deleteWindow = this.target;
            LootBoxAction onRemoved = new LootBoxAction(deleteWindow, 0);
            deleteWindow.game.removeBuildItem(deleteWindow.chestType, onRemoved);
      }
   }
}
