/*
 * Response handler with two modes that share one pending slot. Mode 0 handles the reply to a
 * watch-private-match request by posting a PendingTask that opens the match screen for the watched
 * player. Mode 1 opens a chat channel with a player. On failure, mode 1 hands a follow-up Callback
 * either to the error dialog's close or runs it right after error handling.
 */
package app.replay;

import com.badlogic.gdx.utils.JsonValue;

import java.util.Collections;
import java.util.Set;

import app.api2.ArenaScreen;
import app.api2.ResponseHandler;
import app.progression.Callback;
import app.game.AppHelper;
import app.network.handlers.OnlineSessionClient;
import app.ui.BaseDialog;
import app.ui4.AnalyticsEvent;
import app.ui4.ChatPanel;
import app.ui4.GameScreen;
import app.ui4.TargetSet;

public final class PrivateMatchCallback extends ResponseHandler {
   public final long playerId;
   public final Object argument;
   /**
    * Mode 0 keeps the ArenaScreen here; mode 1 uses the slot to pass a Callback from handleError
    * to showError.
    */
   public Object pending;
   public final int mode;
   public final Object owner;

   public PrivateMatchCallback(ArenaScreen arena, GameScreen screen, long playerId, OnlineSessionClient client) {
      this.mode = 0;
      this.pending = arena;
      this.argument = screen;
      this.playerId = playerId;
      this.owner = client;
   }

   public PrivateMatchCallback(ChatPanel panel, long playerId, String name) {
      this.mode = 1;
      this.owner = panel;
      this.playerId = playerId;
      this.argument = name;
   }

   @Override
   public void handleError(JsonValue data, String error) {
      switch(this.mode) {
      case 1: {
         // The callback is parked before the superclass handles the error, so that showError can
         // claim it.
         this.pending = new Callback(7, this, (String)this.argument);
         super.handleError(data, error);
         // Runs the callback only if the error dialog did not take it over.
         Callback callback = (Callback)this.pending;
         if(callback != null) {
            callback.run();
            this.pending = null;
         }
         break;
      }
      default:
         super.handleError(data, error);
      }

   }

   @Override
   public final void handleResponse(JsonValue data) {
      switch(this.mode) {
      case 0: {
         ArenaScreen arena = (ArenaScreen)this.pending;
         arena.closeDialogs();
         // The boxed id becomes the fifth slot, which PendingTask stores as the new screen's
         // pendingMatchId.
         Long playerId = Long.valueOf(this.playerId);
         OnlineSessionClient client = (OnlineSessionClient)this.owner;
         arena.showLoading();
         GameScreen screen = (GameScreen)this.argument;
         // "none" is the transition name that PendingTask mode 0 passes to transitionTo.
         AppHelper.postToMain(new PendingTask(screen, client, arena, data, playerId, "none", 0));
         break;
      }
      default: {
         long channel = data.getLong("channel");
         ChatPanel panel = (ChatPanel)this.owner;
         // getUserId returns a Long that is unboxed here, so a connection without a user id throws
         // NullPointerException.
         long userId = panel.connection.getUserId();
         long playerId = this.playerId;
         // The ordered id pair is computed but not used.
         Math.min(playerId, userId);
         Math.max(playerId, panel.connection.getUserId().longValue());
         // A missing name or photo defaults to an empty string.
         String name = data.getString("name", "");
         String photo = data.getString("photo", "");
         long time = AppHelper.getServerTime();
         Set members = Collections.singleton(new AnalyticsEvent(name, photo, this.playerId, time));
         // The channel for this id and its single member is fetched or created, then checked, and
         // the panel's selection is refreshed.
         panel.getOrAddChannel(new TargetSet(channel, members)).setChecked(true);
         panel.refreshSelection();
      }
      }

   }

   @Override
   public void showError(String message) {
      switch(this.mode) {
      case 1: {
         Callback callback = (Callback)this.pending;
         // Clearing pending first stops handleError from running the callback again once this
         // dialog has taken it.
         this.pending = null;
         BaseDialog dialog = AppHelper.createAlert(0, message);
         if(callback != null) {
            dialog.addCloseCallback(callback);
         }
         break;
      }
      default:
         super.showError(message);
      }

   }
}
