package ads.core;

/**
 * The per-session state that holds its media events once made.
 */
public final class AdSessionState {
    public AvatarToggle mediaEvents;
}
