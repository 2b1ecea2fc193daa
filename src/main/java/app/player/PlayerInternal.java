package app.player;

/**
 * The playback-thread side of the player.
 */
public final class PlayerInternal {
}
