/*
 * Sends challenge requests over the online client and hands the replies to callbacks. A conquer
 * attempt posts its aim and mode; MultiModeCallback then charges the attempt and finishes it.
 * Loading the challenge goes through RewardResponseCallback.
 */
package app.network.handlers;

import com.badlogic.gdx.utils.JsonValue;

import billiards.game.Aim;

import app.dispatch.ResultDispatcher;
import app.game2.GameSession;
import app.game3.CampaignSave;
import app.progression.ResultHandler;

public final class ChallengeService extends CampaignSave {

    public ChallengeService(final GameSession g) {
        super(g);
    }

    @Override
    public final void conquerChallenge(final Aim aim, final int mode, final ResultHandler callback) {
        final JsonValue cParams = new JsonValue().add("aim", aim).add("mode", mode);
        // The session must be an OnlineSessionClient, or this cast throws ClassCastException.
        final var client = (OnlineSessionClient) session;
        // The mode travels twice: once in the request, and once as the callback's index, so the
        // reply handler knows whether to spend a free attempt or wallet costs.
        client.enqueueRequest("ConquerChallenge", cParams, new MultiModeCallback(this, mode, callback, MultiModeCallback.INDEX_CONQUER_CHALLENGE), true);
    }

    @Override
    public final void loadChallenge(final ResultDispatcher callback) {
        final var client = (OnlineSessionClient) session;
        // GetChallenge takes no parameters, so null is passed instead of an empty object.
        client.enqueueRequest("GetChallenge", null, new RewardResponseCallback(callback), true);
    }
}
