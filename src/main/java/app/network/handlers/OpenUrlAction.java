/*
 * A runnable with two actions. Kind 0 handles the url as a deep link. Any other kind stores the
 * url through the game's setRule and then shows the tower screen, either by closing panels over an
 * existing one or by opening a new one above the Home screen.
 */
package app.network.handlers;

import app.game.AppHelper;
import app.progression.ThrowingRunnable;
import app.ui4.TowerScreen;

public final class OpenUrlAction implements ThrowingRunnable {
    public final String url;
    public final int kind;

    public OpenUrlAction(final String url, final int kind) { this.kind = kind; this.url = url; }

    @Override
    public final void call() {
        switch (kind) {
            case 0:
                AppHelper.handleDeepLink(url);
                break;
            default:
                // The url is passed to setRule with false before any screen change.
                AppHelper.game.setRule(url, false);
                var currentScreen = AppHelper.currentScreen;
                // walk up to the home screen
                while (currentScreen != null && !currentScreen.name.equals("Home"))
                    currentScreen = currentScreen.parent;
                // The check uses the current screen, not the ancestor found above. If the tower is
                // already showing, only the panels over it are closed.
                if (AppHelper.currentScreen instanceof TowerScreen) {
                    AppHelper.closeAllPanels(null);
                } else {
                    // Its parent is the Home ancestor, or null when none was found.
                    final var openTower = new TowerScreen(currentScreen);
                    openTower.transitionTo("left", null, false);
                }
                break;
        }
    }
}
