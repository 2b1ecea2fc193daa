// Stand-in for ExoPlayer's SeekMap.Unseekable (media3-extractor), under the name the code gives it: a stream that cannot be sought in.
package app.playback;

public final class ClippingTimeline implements MediaItem {
    private final long durationUs;

    public ClippingTimeline(long durationUs) {
        this.durationUs = durationUs;
    }

    @Override
    public long getDurationUs() {
        return durationUs;
    }

    @Override
    public boolean isSeekable() {
        return false;
    }
}
