/*
 * Builds an arena play screen from the captured profile, session, connection, arena and JSON data,
 * then switches to it. If construction throws, the error is reported, the connection's request is
 * ended with false, and no transition happens. Otherwise the seed is stored on the screen before
 * transitionTo runs with a DispatchTask2 continuation.
 */
package app.replay;

import com.badlogic.gdx.utils.JsonValue;

import app.api2.ArenaScreen;
import app.game.AppHelper;
import app.game2.Arena;
import app.network.handlers.OnlineSessionClient;
import app.ui4.GameScreen;

public final class ArenaEnterTask implements Runnable {
    public final GameScreen profile;
    public final boolean resume;
    public final OnlineSessionClient session;
    public final ArenaScreen connection;
    public final Arena arena;
    public final JsonValue arenaData;
    /**
     * Boxed, so it is copied to matchId2 as is, null included.
     */
    public final Long seed;
    public final String screenName;

    public ArenaEnterTask(GameScreen gameScreen, boolean z, OnlineSessionClient onlineSessionClient, ArenaScreen arenaConnection, Arena arena, JsonValue jsonValue, Long l, String str) {
        this.profile = gameScreen;
        this.resume = z;
        this.session = onlineSessionClient;
        this.connection = arenaConnection;
        this.arena = arena;
        this.arenaData = jsonValue;
        this.seed = l;
        this.screenName = str;
    }

    @Override
    public final void run() {
        GameScreen gameScreen = this.profile;
        boolean z = this.resume;
        OnlineSessionClient onlineSessionClient = this.session;
        ArenaScreen arenaConnection = this.connection;
        Arena arena = this.arena;
        JsonValue jsonValue = this.arenaData;
        ArenaPlayScreen arenaScrollPane = null;
        try {
            arenaScrollPane = new ArenaPlayScreen(gameScreen, z, onlineSessionClient, arenaConnection, arena, jsonValue);
        } catch (Exception e) {
            AppHelper.handleError(true, e);
            // Ends the connection's request with false, because the screen that would otherwise
            // carry it on was not created.
            arenaConnection.endRequest(false);
        }
        if (arenaScrollPane != null) {
            arenaScrollPane.matchId2 = this.seed;
            // Passes the screen name and a DispatchTask2 of kind 0 holding the screen and
            // connection, with false as the third argument.
            arenaScrollPane.transitionTo(this.screenName, new DispatchTask2(0, arenaScrollPane, arenaConnection), false);
        }
    }
}
