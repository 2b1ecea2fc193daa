/*
 * Runnable that passes null to the stored callback through AppHelper.invokeSafely. LoginFlow
 * creates it with kind 0 next to a register dialog, and every kind takes the same path.
 */
package app.game;

import app.replay.ResultCallback;

public final class CloseTask implements Runnable {
   public final int kind;
   public final ResultCallback screen;

   public CloseTask(ResultCallback namevars, int reps) {
      this.kind = reps;
      this.screen = namevars;
   }

   @Override
   public final void run() {
      switch(this.kind) {
      case 0:
         AppHelper.invokeSafely(this.screen, null, true);
         return;
      case 1:
         AppHelper.invokeSafely(this.screen, null, true);
         return;
      default:
         AppHelper.invokeSafely(this.screen, null, true);
         return;
      }
   }
}
