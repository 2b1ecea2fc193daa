package app.player;

/**
 * The public player object that forwards to its implementation.
 */
public final class PlayerWrapper {
    public final PlayerCore impl;

    public PlayerWrapper(PlayerCore impl) {
        this.impl = impl;
    }
}
