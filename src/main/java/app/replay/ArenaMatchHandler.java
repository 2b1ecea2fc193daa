/*
 * Handles the server's reply to an arena-match request. On success it looks up the Arena named by
 * the response's "arena" code, between beginUpdate and endUpdate on the session screen. It then
 * posts an ArenaEnterTask to the main thread with the constructor's values, the looked-up arena
 * and the raw response. A "NotInArenaMatch" error instead posts a SessionRunnable for the listener
 * with argument 0. Every other error goes to the base handler.
 */
package app.replay;

import com.badlogic.gdx.utils.JsonValue;

import app.api2.ArenaScreen;
import app.api2.ResponseHandler;
import app.game.AppHelper;
import app.game2.Arena;
import app.network.handlers.OnlineSessionClient;
import app.ui4.GameScreen;

public final class ArenaMatchHandler
extends ResponseHandler {
    public final ArenaScreen session;
    public final GameScreen arena;
    public final boolean ranked;
    public final String arenaName;
    public final OnlineSessionClient listener;

    public ArenaMatchHandler(ArenaScreen session, GameScreen arena, boolean ranked, String arenaName, OnlineSessionClient listener) {
        this.session = session;
        this.arena = arena;
        this.ranked = ranked;
        this.arenaName = arenaName;
        this.listener = listener;
    }

    @Override
    public final void handleResponse(JsonValue response) {
        this.session.beginUpdate();
        String arenaCode = response.getString("arena");
        Arena arena = Arena.getByCode(arenaCode);
        this.session.endUpdate();
        // The UI work runs later on the main thread, so this method returns before the arena is
        // entered.
        AppHelper.postToMain(new ArenaEnterTask(this.arena, this.ranked, this.listener, this.session, arena, response, null, this.arenaName));
    }

    @Override
    public final void handleError(JsonValue response, String errorMessage) {
        // Exact, case-sensitive match. Calling equals on the literal also keeps a null
        // errorMessage from throwing here.
        if ("NotInArenaMatch".equals(errorMessage)) {
            AppHelper.postToMain(new SessionRunnable(this.listener, 0));
        } else {
            super.handleError(response, errorMessage);
        }
    }
}
