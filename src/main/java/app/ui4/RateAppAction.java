/*
 * Handles the two rate-app buttons: kind 0 runs an ActionRunnable holding the preferences on the
 * launcher's UI thread through MultiTask and closes the dialog, and any other kind schedules the
 * next prompt and closes it.
 */
package app.ui4;

import ads.GameApplication;
import app.dispatch2.MultiTask;
import app.game.AppHelper;
import app.game.BaseApp2;
import app.progression.ActionRunnable;
import app.progression.ThrowingRunnable;
import com.badlogic.gdx.Preferences;

public final class RateAppAction implements ThrowingRunnable {
   public final int kind;
   public final RateAppDialog dialog;
   public final Preferences preferences;

   public RateAppAction(RateAppDialog dialog, Preferences preferences, int kind) {
      this.kind = kind;
      this.dialog = dialog;
      this.preferences = preferences;
   }

   @Override
   public final void call() {
      switch (this.kind) {
         case 0:
            RateAppDialog rateDialog = this.dialog;
            BaseApp2 game = AppHelper.game;
            ActionRunnable action = new ActionRunnable(this.preferences, 23);
            // The cast expects AppHelper.game to be a GameApplication.
            GameApplication app = (GameApplication)game;
            app.launcher.runOnUiThread(new MultiTask(11, app, action));
            rateDialog.fadeOut();
            return;
         default:
            RateAppDialog laterDialog = this.dialog;
            Preferences prefs = this.preferences;
            // ask again in three days
            prefs.putLong("nextReviewTime", AppHelper.getServerTime() + 259200000L);
            // Flushing writes nextReviewTime to storage now, so it is kept even if the app closes
            // before another save.
            prefs.flush();
            laterDialog.fadeOut();
      }
   }
}
