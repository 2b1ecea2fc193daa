/*
 * Consumer that, given an ArenaScreen, shows its loading state and sends a WatchPrivateMatch
 * request carrying the stored player id. The reply goes to a mode 0 PrivateMatchCallback, which
 * opens the match screen.
 */
package app.replay;

import com.badlogic.gdx.utils.JsonValue;

import app.api2.ArenaScreen;
import app.network.handlers.OnlineSessionClient;
import app.progression.ThrowingConsumer;
import app.ui4.GameScreen;

public final class PrivateMatchWatcher implements ThrowingConsumer {
   public final OnlineSessionClient client;
   public final GameScreen screen;
   public final long playerId;

   public PrivateMatchWatcher(long playerId, GameScreen screen, OnlineSessionClient client) {
      this.playerId = playerId;
      this.screen = screen;
      this.client = client;
   }

   @Override
   public final void accept(Object value) {
      // The value must be an ArenaScreen, or the cast throws.
      ArenaScreen arena = (ArenaScreen)value;
      arena.showLoading();
      JsonValue params = (new JsonValue()).add("playerId", this.playerId);
      OnlineSessionClient client = this.client;
      GameScreen screen = this.screen;
      arena.sendRequest("WatchPrivateMatch", params, new PrivateMatchCallback(arena, screen, this.playerId, client), true);
   }
}
