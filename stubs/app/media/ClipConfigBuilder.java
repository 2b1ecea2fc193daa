// Stand-in for ExoPlayer's (androidx.media3) MediaItem.ClippingConfiguration.Builder: only the
// members that the code calls.
package app.media;

public final class ClipConfigBuilder {
    public long startPositionMs;
    public long endPositionMs = Long.MIN_VALUE;
    public boolean relativeToLiveWindow;
    public boolean relativeToDefaultPosition;
    public boolean startsAtKeyFrame;
}
