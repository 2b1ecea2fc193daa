package app.platform;

import app.game.PlatformHandler;

/**
 * Platform hook that BaseApp installs for the lifetime of the game and clears on dispose.
 */
public final class PlatformHooks {
    public static PlatformHandler handler;

    private PlatformHooks() {
    }
}
