// Stand-in for ExoPlayer's (androidx.media3) TrackGroup: only the members that the code calls.
package app.source;

import app.media.StreamFormat;

public final class PlayerSetMessage {
    public final int length;
    public final StreamFormat[] formats;

    public PlayerSetMessage(StreamFormat... formats) {
        this.formats = formats;
        this.length = formats.length;
    }
}
