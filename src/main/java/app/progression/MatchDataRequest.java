/*
 * Asks the online session for one match's data: the body holds only matchId, and the reply goes to
 * CallbackHandler mode 4 with this request as owner.
 */
package app.progression;

import com.badlogic.gdx.utils.JsonValue;

import app.game3.GameController;
import app.network.handlers.OnlineSessionClient;
import app.replay.CallbackHandler;

public final class MatchDataRequest implements ThrowingRunnable {
	public final long matchId;
	public final long sessionId;

	public MatchDataRequest(long sessionId, long matchId) {
		this.sessionId = sessionId;
		this.matchId = matchId;
	}

	@Override
	public final void call() {
		JsonValue body = new JsonValue();
		body.add("matchId", this.matchId);
		// GameController.getInstance must return an OnlineSessionClient here, or the cast fails.
		OnlineSessionClient session = (OnlineSessionClient) GameController.getInstance();

		CallbackHandler cb = new CallbackHandler(this, 4);
		session.enqueueRequest("GetMatchData", body, cb, true);
	}
}
