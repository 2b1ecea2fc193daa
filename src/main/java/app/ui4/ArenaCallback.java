/*
 * Handles one callback on behalf of a ChatPanel, with the kind fixed at construction choosing the
 * branch. Kind 0 registers the panel as a pending request on its connection. Any other kind treats
 * the accepted value as a player id string and either requests a private-message channel for that
 * player or shows an alert.
 */
package app.ui4;

import com.badlogic.gdx.utils.JsonValue;

import app.dispatch.TextFormat;
import app.game.AppHelper;
import app.progression.ThrowingConsumer;
import app.replay.PrivateMatchCallback;
import app.progression.Callback;

public final class ArenaCallback implements ThrowingConsumer
{
  public final int kind;

  public final ChatPanel owner;

  public ArenaCallback(final ChatPanel owner, final int kind)
  {
    this.kind = kind;
    this.owner = owner;
  }

  @Override
  public final void accept(final Object self)
  {
    // The cast of the accepted object depends on kind, so the kind passed at construction must
    // match what the caller passes to accept.
    switch (kind)
    {
      case 0:
        final app.api2.ArenaScreen event = (app.api2.ArenaScreen) self;

        final ChatPanel screen = owner;
        screen.connection.addPendingRequest(screen);


      break;

      default:
        final String code = (String) self;
        final ChatPanel chatScreen = owner;

        final String playerId = code;
        // Only a non-empty numeric string reaches Long.parseLong. Any other text, including the
        // empty string, shows the numeric-only alert, and its close callback receives the rejected
        // text.
        if (!playerId.isEmpty() && TextFormat.isNumeric(playerId))
        {
          final long otherPlayerId = Long.parseLong(playerId);
          final JsonValue requestData = new JsonValue().add("recipient", otherPlayerId);
          chatScreen.connection.enqueueRequest("RetrievePMChannel", requestData, new PrivateMatchCallback(chatScreen, otherPlayerId, playerId), true);
        }
        else
        {
          AppHelper.createAlert(0, AppHelper.getText("ENTER_NUMERIC_ONLY")).addCloseCallback(new Callback(6, chatScreen, playerId));
        }
      break;
    }
  }
}
