package app.progression;

import app.game.AppHelper;

/**
 * EXIT of a lost practice stage (kind 2): the stage screen closes back to the practice screen. A
 * lost stage stores no result.
 */
public final class ShopController implements ThrowingRunnable {
    public final MatchLauncher launcher;
    public final byte remaining;
    public final byte kind;

    public ShopController(MatchLauncher launcher, byte remaining, byte kind) {
        this.launcher = launcher;
        this.remaining = remaining;
        this.kind = kind;
    }

    @Override
    public final void call() {
        AppHelper.currentScreen.close(null);
    }
}
