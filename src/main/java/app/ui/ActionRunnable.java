package app.ui;

import app.ui4.ChestProgressButton;

public final class ActionRunnable implements Runnable {
   public final int mode;
   public final ChestProgressButton owner;

   public ActionRunnable(ChestProgressButton owner, int mode) {
      this.mode = mode;
      this.owner = owner;
   }

   /**
    * Mode 0 refreshes the button. Any other mode loops the "active" animation of its chest view.
    */
   public final void run() {
      switch(this.mode) {
      case 0:
         this.owner.refresh();
         break;
      default:
         this.owner.chestView.getAnimationState().setAnimation(0, "active", true);
      }

   }
}
