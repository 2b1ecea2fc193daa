/*
 * Deferred step that, when called, shows a new match history panel built for the player id kept
 * from construction.
 */
package app.progression;

import app.game.AppHelper;
import app.ui4.MatchHistoryScreen;

/**
 * Opens the match history of a player.
 */
public final class OpenPlayerAction implements ThrowingRunnable {
    public final long playerId;

    public OpenPlayerAction(long playerId) {
        this.playerId = playerId;
    }

    @Override
    public final void call() {
        AppHelper.showPanel(new MatchHistoryScreen(this.playerId));
    }
}
