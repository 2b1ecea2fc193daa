/*
 * Starts a screen's background work once: on the first act call while the screen is not ready, it
 * marks the screen ready and then runs TaskRunner kind 9 in the background, so later frames skip
 * it.
 */
package app.replay;

import app.ui4.FocusGroup;
import app.tasks.TaskRunner;
import app.game.AppHelper;

public final class ScreenTicker extends FocusGroup {
   public final BattleScreen screen;

   public ScreenTicker(BattleScreen screen) {
      this.screen = screen;
   }

   @Override
   public final void act(float delta) {
      super.act(delta);
      if (!this.screen.ready) {
         this.screen.ready = true;
         AppHelper.runInBackground(new TaskRunner(this, 9));
      }

   }
}
