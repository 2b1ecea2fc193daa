// Stand-in for ExoPlayer's (androidx.media3) TrackGroup: only the members that the code calls.
package app.source;

import app.media.BundleResult;
import app.media.ResultListener;
import app.media.StreamFormat;

public final class PlayerSetMessage implements BundleResult {
    public static final String KEY_REQUESTS = "0";
    public static final String KEY_PLAYER_ID = "1";
    // The creator is one of the game's merged adapters (kind 26 rebuilds a TrackGroup).
    public static final ResultListener CREATOR = new app.task.TypedAdapter(26);

    public final int length;
    public final StreamFormat[] formats;
    public final String id;

    public PlayerSetMessage(String id, StreamFormat... formats) {
        this.id = id;
        this.formats = formats;
        this.length = formats.length;
    }

    public PlayerSetMessage(StreamFormat... formats) {
        this.id = "";
        this.formats = formats;
        this.length = formats.length;
    }
}
