// Stand-in for ExoPlayer's (androidx.media3) MediaLoadData: only the members that the code calls.
package app.source;

import app.media.StreamFormat;

public final class MediaLoadData {
    public final int trackType;
    public final StreamFormat format;

    public MediaLoadData(int trackType, StreamFormat format) {
        this.trackType = trackType;
        this.format = format;
    }
}
