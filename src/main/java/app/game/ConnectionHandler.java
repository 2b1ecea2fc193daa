/*
 * Implements a ProgressListener whose behaviour is fixed by the mode given at construction: 0, 1,
 * or any other value. Achievement events restart or reset an idle timer and queue work through the
 * application's runWhenReady, giving it two runnables. Stage changes complete the callback at once
 * unless the current GameController is an OnlineSessionClient. In that case mode 1 builds a
 * Facebook-based dispatch chain and any other mode builds a share-handler chain, both ending in a
 * CloseTask. The three boolean queries also depend only on the mode.
 */
package app.game;

import app.dispatch.ResultDispatcher;
import app.dispatch2.MultiTask;
import app.game2.ProgressListener;
import app.game3.GameController;
import app.messaging.MessagingSessionHelper;
import app.network.handlers.OnlineSessionClient;

import ads.FacebookSocialPlatform;
import ads.GameApplication;
import ads.ScreenRunnable;
import ads.ShareHandler;
import ads.ShareScreenRunnable;

import java.util.Date;

public final class ConnectionHandler implements ProgressListener {

   /**
    * Fixed at construction, with 0, 1 and any other value as the three branches. The mode also
    * decides which runnables, tasks and handlers are built.
    */
   public final int mode;
   public final GameApplication application;

   public ConnectionHandler(GameApplication application, int mode) {
      this.mode = mode;
      this.application = application;
   }

   @Override
   public final void onAchievement(ResultCallback callback) {
      // Mode 0 resets the idle timer and passes the same FollowUpTask twice with the flag false.
      // The other modes start a 10.0F idle timer and pass two distinct runnables, indexed 0 and 1,
      // with the flag true.
      switch(mode) {
         case 0: {
            AppHelper.resetIdleTimer();

            androidx.activity.FollowUpTask task = new androidx.activity.FollowUpTask(callback, 27);
            application.runWhenReady(task, task, false);
            return;
         }
         case 1:
            AppHelper.startIdleTimer(10.0F);
            application.runWhenReady(new ScreenRunnable(this, callback, 0), new ScreenRunnable(this, callback, 1), true);
            return;
         default:
            AppHelper.startIdleTimer(10.0F);
            application.runWhenReady(new ShareScreenRunnable(this, callback, 0), new ShareScreenRunnable(this, callback, 1), true);
      }
   }

   @Override
   public final void onStageChanged(app.replay.ResultCallback callback) {
      GameApplication app = this.application;
      // Mode 0 completes the callback immediately with null and true. The other modes do the same
      // only when no online session client is current.
      switch(this.mode) {
         case 0:
            AppHelper.invokeSafely(callback, null, true);
            return;

         case 1: {
            GameController controller = GameController.getCurrent();
            if (!(controller instanceof OnlineSessionClient))
               AppHelper.invokeSafely(callback, null, true);
            else {
               FacebookSocialPlatform facebookSocialPlatform = new FacebookSocialPlatform(app.launcher, app.launcher.callbackManager);
               OnlineSessionClient clientSession = (OnlineSessionClient) controller;

               // The task, CloseTask and dispatcher all share the same callback, so both success
               // and close paths report back to whoever triggered the stage change.
               MultiTask task = new MultiTask(12, callback, facebookSocialPlatform);
               CloseTask listener = new CloseTask(callback, 1);
               ResultDispatcher handler = new ResultDispatcher(7, facebookSocialPlatform, task);

               MessagingSessionHelper helper = new MessagingSessionHelper(facebookSocialPlatform, clientSession, handler, listener);
               Date date = com.facebook.a_2.l;
               // The assembled helper is handed on here. The callback itself is not invoked on
               // this branch.
               com.facebook.e_2.f.n().a(helper);
            }
            return;
         }

         default: {
            GameController controller = GameController.getCurrent();
            if (!(controller instanceof OnlineSessionClient))
               AppHelper.invokeSafely(callback, null, true);
            else {
               ShareHandler shareHandler = new ShareHandler(app.launcher);
               OnlineSessionClient clientSession = (OnlineSessionClient) controller;

               MultiTask task = new MultiTask(13, callback, shareHandler);
               CloseTask listener = new CloseTask(callback, 2);
               ResultDispatcher handler = new ResultDispatcher(9, shareHandler, task);

               // The same listener goes both into the ResultHandler and to execute, so it is
               // reachable from the handler and the launcher.
               ResultHandler resultHandler = new ResultHandler(shareHandler, clientSession, handler, listener, 2);
               shareHandler.launcher.execute(resultHandler, listener);
            }
         }
      }
   }

   @Override
   public final boolean isPaused() {
      // isPaused and isAdsEnabled give the same answers: false only for mode 0 and true for every
      // other mode.
      switch(this.mode) {
         case 0:
            return false;
         case 1:
            return true;
         default:
            return true;
      }
   }

   @Override
   public final boolean isAdsEnabled() {
      switch(this.mode) {
         case 0:
            return false;
         case 1:
            return true;
         default:
            return true;
      }
   }

   @Override
   public final boolean isCompleted() {
      // isCompleted is false in every mode.
      switch(this.mode) {
         case 0:
            return false;
         case 1:
            return false;
         default:
            return false;
      }
   }

}
