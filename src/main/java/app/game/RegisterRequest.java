/*
 * Registration dialog for an online session. Its sendRegister adds the session's player id to the
 * parameters and queues a Register command on that session. LoginFlow.onStageChanged opens it.
 */
package app.game;

import com.badlogic.gdx.utils.JsonValue;

import app.network.handlers.OnlineSessionClient;
import app.replay.ResultCallback;
import app.ui4.RegisterDialog;
import app.api2.ResponseHandler;

public final class RegisterRequest extends RegisterDialog {
   public final OnlineSessionClient session;

   public RegisterRequest(ResultCallback playerName, OnlineSessionClient resp) {
      super(playerName);
      this.session = resp;
   }

   @Override
   public final void sendRegister(JsonValue params, ResponseHandler callback) {
      OnlineSessionClient session = this.session;
      params.add("playerId", session.getPlayerId());
      session.enqueueRequest("Register", params, callback, true);
   }
}
