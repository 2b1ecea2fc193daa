/*
 * Response handler with two modes. Mode 0 answers a private match request: success posts a
 * PendingTask that opens the match screen with the stored option as its transition name, while a
 * NotInPrivateMatch error posts a SessionRunnable instead of the default error handling. Mode 1
 * loads a player profile for a consumer and retries through the share handler's launcher when the
 * token has expired.
 */
package app.replay;

import com.badlogic.gdx.utils.JsonValue;
import com.google.firebase.auth.FirebaseAuth;

import ads.ShareHandler;
import app.api2.ArenaScreen;
import app.api2.ResponseHandler;
import app.game.AppHelper;
import app.network.handlers.OnlineSessionClient;
import app.network.handlers.PlayerProfile;
import app.progression.ThrowingConsumer;
import app.ui4.GameScreen;

public final class TokenAwareCallback extends ResponseHandler {
   public final Object source;
   public final Object target;
   public final OnlineSessionClient client;
   public final Object extra;
   public final int mode;

   public TokenAwareCallback(ArenaScreen arena, GameScreen screen, String option, OnlineSessionClient client) {
      this.mode = 0;
      this.target = arena;
      this.extra = screen;
      this.source = option;
      this.client = client;
   }

   public TokenAwareCallback(ShareHandler shareHandler, ThrowingConsumer consumer, OnlineSessionClient client, Runnable onDone) {
      this.mode = 1;
      this.source = shareHandler;
      this.target = consumer;
      this.client = client;
      this.extra = onDone;
   }

   @Override
   public final void handleError(JsonValue data, String error) {
      switch(this.mode) {
      case 0:
         // The constant is compared first, so a null error falls through to the superclass.
         if("NotInPrivateMatch".equals(error)) {
            OnlineSessionClient client = this.client;
            AppHelper.postToMain(new SessionRunnable(client, 1));
         } else {
            super.handleError(data, error);
         }
         break;
      default: {
         // Mode 1 calls equals on error, so the error string must be non-null.
         boolean expired = error.equals("TokenExpired");
         Runnable onDone = (Runnable)this.extra;
         if(expired) {
            ThrowingConsumer consumer = (ThrowingConsumer)this.target;
            OnlineSessionClient client = this.client;
            ShareHandler shareHandler = (ShareHandler)this.source;
            // On expiry, the FirebaseAuth call runs and the request is retried through a mode 2
            // ResultHandler, which is given onDone rather than onDone running here.
            app.game.ResultHandler retry = new app.game.ResultHandler(shareHandler, client, consumer, onDone, 2);
            FirebaseAuth.getInstance().c();
            shareHandler.launcher.execute(retry, onDone);
         } else {
            super.handleError(data, error);
            // Any other error is reported, the same FirebaseAuth call runs and onDone runs at
            // once, so onDone must be non-null.
            FirebaseAuth.getInstance().c();
            onDone.run();
         }
      }
      }

   }

   @Override
   public final void handleResponse(JsonValue data) {
      switch(this.mode) {
      case 0: {
         ArenaScreen arena = (ArenaScreen)this.target;
         arena.closeDialogs();
         OnlineSessionClient client = this.client;
         String option = (String)this.source;
         arena.showLoading();
         // Unlike PrivateMatchCallback, this passes no player id, and the stored option names the
         // transition.
         AppHelper.postToMain(new PendingTask((GameScreen)this.extra, client, arena, data, (Object)null, option, 0));
         break;
      }
      default:
         // The response is wrapped in a PlayerProfile, and the consumer runs through invokeSafely
         // with the flag set to true.
         AppHelper.invokeSafely((ThrowingConsumer)this.target, new PlayerProfile(data), true);
      }

   }
}
