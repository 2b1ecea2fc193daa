// Stand-in for ExoPlayer's ProgressiveMediaPeriod (media3-exoplayer), under the name the code gives it. Only the fields and members its seek-map update reads and writes.
package app.shop;

import app.playback.MediaItem;

public class ShopController {
    /** Told the duration and seekability once the seek map is known. */
    public interface Listener {
        void onSeekMapChanged(long durationUs, boolean isSeekable, boolean isLive);
    }

    public final Listener listener;
    /** Metadata of the stream (ICY headers), or null. */
    public Object streamMetadata;
    public MediaItem seekMap;
    public long durationUs;
    public boolean durationUnknown;
    public boolean hasKnownLength;
    public int dataType;
    public boolean prepared;

    public ShopController(Listener listener) {
        this.listener = listener;
    }

    /** Finishes preparing once the tracks are known; this stand-in only marks it prepared. */
    public void finishPrepare() {
        prepared = true;
    }
}
