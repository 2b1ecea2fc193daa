// Stand-in for ExoPlayer's (androidx.media3) Tracks.Group: only the members that the code calls.
package app.player;

import app.source.PlayerSetMessage;

public final class TrackGroupState {
    public final PlayerSetMessage group;
    public final int length;
    public final int type;
    public final boolean[] selected;

    public TrackGroupState(PlayerSetMessage group, int type, boolean[] selected) {
        this.group = group;
        this.length = group.length;
        this.type = type;
        this.selected = selected;
    }
}
