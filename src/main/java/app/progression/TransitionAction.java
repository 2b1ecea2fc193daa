/*
 * Switches to one of four play-mode screens by kind, unless a screen of that type is already
 * current. The check uses the runtime type of AppHelper.currentScreen. On a match, only the open
 * panels are closed. Otherwise a new screen, parented to the stored screen, slides in from the
 * left.
 */
package app.progression;

import app.game.AppHelper;
import app.replay.DispatchTask;
import app.ui4.ArenaScreen;
import app.ui4.GameScreen;
import app.ui4.PracticeScreen;
import app.ui4.PrivateLobbyScreen;
import app.ui4.TowerScreen;

/**
 * Opens one of the play-mode screens as a child of the given screen: kind 0 the arena, 1 the
 * practice campaigns, 2 the private lobby, 3 the tower. When that screen is already current, only
 * the open panels are closed.
 */
public final class TransitionAction implements ThrowingRunnable {
    public final GameScreen screen;
    public final int kind;

    public TransitionAction(GameScreen screen, int kind) {
        this.screen = screen;
        this.kind = kind;
    }

    @Override
    public final void call() {
        // Read once, so each branch tests the same screen.
        GameScreen current = AppHelper.currentScreen;
        switch (this.kind) {
            case 0:
                if (current instanceof ArenaScreen) {
                    AppHelper.closeAllPanels(null);
                } else {
                    new ArenaScreen(this.screen).transitionTo("left", null, false);
                }
                return;
            case 1:
                if (current instanceof PracticeScreen) {
                    AppHelper.closeAllPanels(null);
                } else {
                    PracticeScreen practice = new PracticeScreen(this.screen);
                    // Only the practice screen gets a completion task, a DispatchTask holding this
                    // action and the new screen.
                    practice.transitionTo("left", new DispatchTask(this, practice), false);
                }
                return;
            case 2:
                if (current instanceof PrivateLobbyScreen) {
                    AppHelper.closeAllPanels(null);
                } else {
                    new PrivateLobbyScreen(this.screen).transitionTo("left", null, false);
                }
                return;
            // Any kind other than 0, 1 or 2, including a negative one, opens the tower.
            default:
                if (current instanceof TowerScreen) {
                    AppHelper.closeAllPanels(null);
                } else {
                    new TowerScreen(this.screen).transitionTo("left", null, false);
                }
                return;
        }
    }
}
