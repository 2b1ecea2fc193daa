package app.level;

/**
 * The timeline a playback event happened in.
 */
public class LevelUpAction {
}
