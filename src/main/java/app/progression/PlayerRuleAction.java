package app.progression;

import com.badlogic.gdx.utils.JsonValue;

import app.game3.GameController;
import app.network.handlers.OnlineSessionClient;
import app.replay.CallbackHandler;

/**
 * Fetches a player's data (GetPlayerData) and shows it in a profile dialog, with the statistics
 * of the given rule.
 */
public final class PlayerRuleAction implements ThrowingRunnable {
    public final long playerId;
    public final String rule;

    public PlayerRuleAction(long playerId, String rule) {
        this.playerId = playerId;
        this.rule = rule;
    }

    @Override
    public final void call() {
        JsonValue body = new JsonValue();
        body.add("playerId", this.playerId);
        // Other players' data needs the server, so the controller must be an online one.
        OnlineSessionClient session = (OnlineSessionClient) GameController.currentInstance();
        session.enqueueRequest("GetPlayerData", body, new CallbackHandler(this, 3), true);
    }
}
