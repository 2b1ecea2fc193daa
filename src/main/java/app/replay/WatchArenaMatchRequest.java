/*
 * Takes an arena connection, marks a request as started, and sends WatchArenaMatch with only the
 * player id in the payload. The response goes to an ArenaLoader that gets the connection and all
 * the captured values, including the match id, replay flag, session and listener.
 */
package app.replay;

import com.badlogic.gdx.utils.JsonValue;

import app.api2.ArenaScreen;
import app.network.handlers.OnlineSessionClient;
import app.progression.ThrowingConsumer;
import app.ui4.GameScreen;

public final class WatchArenaMatchRequest implements ThrowingConsumer {
    public final long playerId;
    public final GameScreen profile;
    public final boolean replayable;
    public final String matchId;
    public final OnlineSessionClient session;
    public final ActionCallback2 listener;

    public WatchArenaMatchRequest(long playerId, GameScreen profile, boolean replayable, String matchId, OnlineSessionClient session, ActionCallback2 listener) {
        this.playerId = playerId;
        this.profile = profile;
        this.replayable = replayable;
        this.matchId = matchId;
        this.session = session;
        this.listener = listener;
    }

    @Override
    public final void accept(Object o) {
        ArenaScreen connection = (ArenaScreen) o;
        // beginRequest comes before sendRequest; the last argument of sendRequest is true.
        connection.beginRequest();
        JsonValue jsonValue = new JsonValue();
        long j = this.playerId;
        connection.sendRequest("WatchArenaMatch", jsonValue.add("playerId", j), new ArenaLoader(connection, this.profile, this.replayable, j, this.matchId, this.session, this.listener), true);
    }
}
