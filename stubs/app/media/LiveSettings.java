// Stand-in for ExoPlayer's (androidx.media3) MediaItem.LiveConfiguration: only the members that the
// code calls.
package app.media;

import app.game.BundleRestorer;

public final class LiveSettings implements BundleResult {
    public static final String KEY_TARGET_OFFSET_MS = Integer.toString(0, 36);
    public static final String KEY_MIN_OFFSET_MS = Integer.toString(1, 36);
    public static final String KEY_MAX_OFFSET_MS = Integer.toString(2, 36);
    public static final String KEY_MIN_PLAYBACK_SPEED = Integer.toString(3, 36);
    public static final String KEY_MAX_PLAYBACK_SPEED = Integer.toString(4, 36);
    public static final LiveSettings UNSET = new LiveSettings(-9223372036854775807L, -9223372036854775807L,
            -9223372036854775807L, -3.4028235E38F, -3.4028235E38F);
    public static final BundleRestorer CREATOR = new BundleRestorer(14);

    public final long targetOffsetMs;
    public final long minOffsetMs;
    public final long maxOffsetMs;
    public final float minPlaybackSpeed;
    public final float maxPlaybackSpeed;

    public LiveSettings(long targetOffsetMs, long minOffsetMs, long maxOffsetMs, float minPlaybackSpeed, float maxPlaybackSpeed) {
        this.targetOffsetMs = targetOffsetMs;
        this.minOffsetMs = minOffsetMs;
        this.maxOffsetMs = maxOffsetMs;
        this.minPlaybackSpeed = minPlaybackSpeed;
        this.maxPlaybackSpeed = maxPlaybackSpeed;
    }
}
