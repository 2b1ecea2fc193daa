package app.source;

import app.media.BundleResult;

// Stand-in for ExoPlayer's (androidx.media3) TrackGroupArray: only the members that the code calls.
public final class PlayerListMessage implements BundleResult {
    public static final String KEY_PLAYERS = "0";
    public final PlayerSetMessage[] groups;

    public PlayerListMessage(PlayerSetMessage... groups) {
        this.groups = groups;
    }
}
