/*
 * ProgressListener for the login stage. onAchievement hands ConnectTask2 kinds 0 and 1 to
 * runWhenReady. onStageChanged opens a RegisterRequest dialog, wired with a post-login task and a
 * CloseTask, when the current controller is an online session; otherwise it passes null to the
 * callback at once. createLoginScreen is the overridable factory used by both paths.
 */
package app.game;

import app.startup.PostLoginTask;
import app.game2.ProgressListener;
import app.game3.GameController;
import app.network.handlers.OnlineSessionClient;
import app.replay.ResultCallback;

public class LoginFlow implements ProgressListener {

   @Override
   public final void onAchievement(app.game.ResultCallback callback) {
      AppHelper.resetIdleTimer();
      AppHelper.game.runWhenReady(new ConnectTask2(this, callback, 0), new ConnectTask2(this, callback, 1), true);
   }

   @Override
   public final void onStageChanged(ResultCallback callback) {
      GameController resp = GameController.getCurrent();
      if (!(resp instanceof OnlineSessionClient)) {
         AppHelper.invokeSafely(callback, null, true);
      } else {
         final LoginScreen screen = this.createLoginScreen();
         final OnlineSessionClient session = (OnlineSessionClient)resp;
         PostLoginTask callback2 = new PostLoginTask(7, callback, screen);
         CloseTask runnable = new CloseTask(callback, 0);
         AppHelper.showDialog(new RegisterRequest(new ResultCallback(screen, callback2, runnable, 5), session));
         AppHelper.goHome();
      }
   }

   @Override
   public final boolean isPaused() {
      return true;
   }

   @Override
   public boolean isAdsEnabled() {
      // AdapterFactory subclasses report ads as disabled; every other instance reports them as
      // enabled.
      return !(this instanceof AdapterFactory);
   }

   @Override
   public final boolean isCompleted() {
      return true;
   }

   public LoginScreen createLoginScreen() {
      return new LoginScreen();
   }
}
