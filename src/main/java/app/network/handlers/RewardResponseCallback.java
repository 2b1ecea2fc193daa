/*
 * Handles the GetChallenge reply. When the reply lists rewards, it rebuilds the global
 * challenge-rewards table. It then wraps the "result" field in an ActionScript and hands it to the
 * dispatcher.
 */
package app.network.handlers;

import com.badlogic.gdx.utils.JsonValue;

import app.api2.ResponseHandler;
import app.dispatch.ResultDispatcher;
import app.game.AppHelper;
import app.game2.GameData;
import app.game2.ConfigAdapter;
import app.task.ActionScript;

public final class RewardResponseCallback extends ResponseHandler {
    public final ResultDispatcher callback;
    public RewardResponseCallback(final ResultDispatcher later) {
        callback = later;
    }

    @Override
    public final void handleResponse(final JsonValue data) {
        if (data.has("rewards")) {
            // The table is cleared only when new rewards arrive, so a reply without rewards keeps
            // the old ones.
            GameData.challengeRewards.clear();
            // ConfigAdapter 23 runs once per reward entry and fills the cleared table again.
            data.iterate("rewards", new ConfigAdapter(23));
        }
        // A missing "result" field gives get null, which is then passed to ActionScript.
        final var result = new ActionScript(data.get("result"));
        AppHelper.invokeSafely(callback, result, true);
    }
}
