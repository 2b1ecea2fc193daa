/*
 * Continues a return-to-arena flow once an ArenaScreen arrives: it shows the loading state, then
 * sends a cancelable "ReturnArenaMatch" request whose reply goes to an ArenaMatchHandler built
 * from the four captured fields.
 */
package app.replay;

import app.api2.ArenaScreen;
import app.network.handlers.OnlineSessionClient;
import app.progression.ThrowingConsumer;
import app.ui4.GameScreen;

public final class ArenaReturnCallback implements ThrowingConsumer {
    public final GameScreen arena;
    public final boolean ranked;
    public final String matchCode;
    public final OnlineSessionClient screen;

    public ArenaReturnCallback(final GameScreen arena, final boolean ranked, final String matchCode, final OnlineSessionClient screen) {
        this.arena = arena;
        this.ranked = ranked;
        this.matchCode = matchCode;
        this.screen = screen;
    }

    @Override
    public final void accept(final Object data) {
        // The argument must be an ArenaScreen; any other type fails with ClassCastException before
        // loading is shown.
        final ArenaScreen arenaScreen = (ArenaScreen) data;
        arenaScreen.showLoading();

        final String action = "ReturnArenaMatch";
        final ThrowingConsumer callback = new ArenaMatchHandler(arenaScreen, arena, ranked, matchCode, screen);
        final boolean cancelable = true;
        arenaScreen.request(action, null, callback, cancelable);
    }
}
