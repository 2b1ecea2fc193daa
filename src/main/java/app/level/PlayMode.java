package app.level;

/**
 * A playback state of the player.
 */
public class PlayMode {
}
