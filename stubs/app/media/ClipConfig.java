// Stand-in for ExoPlayer's (androidx.media3) MediaItem.ClippingConfiguration: only the members that
// the code calls.
package app.media;

import app.game.BundleRestorer;

public class ClipConfig implements BundleResult {
    public static final String KEY_START_POSITION_MS = Integer.toString(0, 36);
    public static final String KEY_END_POSITION_MS = Integer.toString(1, 36);
    public static final String KEY_RELATIVE_TO_LIVE_WINDOW = Integer.toString(2, 36);
    public static final String KEY_RELATIVE_TO_DEFAULT_POSITION = Integer.toString(3, 36);
    public static final String KEY_STARTS_AT_KEY_FRAME = Integer.toString(4, 36);
    public static final ClipConfig DEFAULT = new ClipConfig(new ClipConfigBuilder());
    public static final BundleRestorer CREATOR = new BundleRestorer(13);

    public final long startPositionMs;
    public final long endPositionMs;
    public final boolean relativeToLiveWindow;
    public final boolean relativeToDefaultPosition;
    public final boolean startsAtKeyFrame;

    /**
     * Copies the builder's fields unchecked, whereas media3's builder setters reject a negative
     * start or a negative end other than end-of-source (Long.MIN_VALUE).
     */
    public ClipConfig(ClipConfigBuilder builder) {
        this.startPositionMs = builder.startPositionMs;
        this.endPositionMs = builder.endPositionMs;
        this.relativeToLiveWindow = builder.relativeToLiveWindow;
        this.relativeToDefaultPosition = builder.relativeToDefaultPosition;
        this.startsAtKeyFrame = builder.startsAtKeyFrame;
    }
}
