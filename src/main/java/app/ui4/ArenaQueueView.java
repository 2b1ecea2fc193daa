/*
 * Queue version of the match view for one arena. When a match starts, it sets the start title
 * before the shared start handling runs. startArenaMatch works out which arena to enter, stops the
 * screen's waiting state, and posts the arena entry task, with a fade, to run on the main thread.
 */
package app.ui4;

import com.badlogic.gdx.utils.JsonValue;

import app.api2.ArenaScreen;
import app.game.AppHelper;
import app.game2.Arena;
import app.network.handlers.OnlineSessionClient;
import app.replay.ArenaEnterTask;

public final class ArenaQueueView extends ArenaMatchView {
    public final GameScreen navigator;
    public final OnlineSessionClient matchConfig;
    public final Arena arena;

    public ArenaQueueView(ArenaScreen screen, String playerName, Arena arena, GameScreen level, OnlineSessionClient matchConfig) {
        super(screen, playerName);
        this.arena = arena;
        this.navigator = level;
        this.matchConfig = matchConfig;
    }

    @Override
    public final void onMatchStarted(JsonValue data) {
        // The title is set before the base handling so it is already showing when the cost
        // animation starts.
        titleKey = "ARENA.TITLE.START";
        titleLabel.setText(AppHelper.getText("ARENA.TITLE.START"));
        super.onMatchStarted(data);
    }

    @Override
    public final void startArenaMatch(JsonValue data) {
        Arena resolvedArena = null;
        // A non-empty arenaCode that is known overrides the arena from the constructor; a missing,
        // empty or unknown code keeps that arena.
        if (data.has("arenaCode")) {
            String arenaCode = data.getString("arenaCode");
            if (arenaCode != null && !arenaCode.isEmpty()) {
                resolvedArena = (Arena) Arena.arenasByCode.get(arenaCode);
            }
        }
        Arena finalArena = resolvedArena == null ? arena : resolvedArena;
        // The flag is true only when the view was built with no arena, even if a code supplied
        // one.
        boolean isArenaMatch = arena == null;
        screen.stopWaiting();
        AppHelper.postToMain(new ArenaEnterTask(navigator, isArenaMatch, matchConfig, screen, finalArena, data, null, "fade"));
    }
}
