// Stand-in for ExoPlayer's (androidx.media3) Tracks.Group: only the members that the code calls.
package app.player;

import app.source.PlayerSetMessage;

public final class TrackGroupState implements app.media.BundleResult {
    public static final String KEY_TRACK_SET = Integer.toString(0, 36);
    public static final String KEY_TRACK_SUPPORT = Integer.toString(1, 36);
    public static final String KEY_TRACK_SELECTED = Integer.toString(3, 36);
    public static final String KEY_ADAPTIVE_SUPPORTED = Integer.toString(4, 36);

    public final PlayerSetMessage group;
    public final int length;
    public final int type;
    public final boolean[] selected;
    public final boolean adaptiveSupported;
    public final int[] trackSupport;

    public TrackGroupState(PlayerSetMessage group, int type, boolean[] selected) {
        this.group = group;
        this.length = group.length;
        this.type = type;
        this.selected = selected;
        this.adaptiveSupported = false;
        this.trackSupport = new int[this.length];
    }

    /** As a bundle restores it: the track group carries no type here, so it is unknown (-1). */
    public TrackGroupState(PlayerSetMessage group, boolean adaptiveSupported, int[] trackSupport, boolean[] selected) {
        this.group = group;
        this.length = group.length;
        this.type = -1;
        this.selected = selected;
        this.adaptiveSupported = adaptiveSupported;
        this.trackSupport = trackSupport;
    }
}
