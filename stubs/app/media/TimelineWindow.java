// Stand-in for ExoPlayer's (androidx.media3) Timeline.Window: only the members that the code calls.
package app.media;

import app.game.BundleRestorer;

public final class TimelineWindow implements BundleResult {
    public static final Object SINGLE_WINDOW_UID = new Object();
    public static final String KEY_MEDIA_ENTRY = Integer.toString(1, 36);
    public static final String KEY_PRESENTATION_START_TIME_MS = Integer.toString(2, 36);
    public static final String KEY_WINDOW_START_TIME_MS = Integer.toString(3, 36);
    public static final String KEY_ELAPSED_REALTIME_EPOCH_OFFSET_MS = Integer.toString(4, 36);
    public static final String KEY_IS_SEEKABLE = Integer.toString(5, 36);
    public static final String KEY_IS_DYNAMIC = Integer.toString(6, 36);
    public static final String KEY_LIVE_SETTINGS = Integer.toString(7, 36);
    public static final String KEY_IS_PLACEHOLDER = Integer.toString(8, 36);
    public static final String KEY_DEFAULT_POSITION_US = Integer.toString(9, 36);
    public static final String KEY_DURATION_US = Integer.toString(10, 36);
    public static final String KEY_FIRST_PERIOD_INDEX = Integer.toString(11, 36);
    public static final String KEY_LAST_PERIOD_INDEX = Integer.toString(12, 36);
    public static final String KEY_POSITION_IN_FIRST_PERIOD_US = Integer.toString(13, 36);
    public static final BundleRestorer CREATOR = new BundleRestorer(22);

    public Object uid;
    public MediaEntry mediaEntry;
    public long presentationStartTimeMs;
    public long windowStartTimeMs;
    public long elapsedRealtimeEpochOffsetMs;
    public boolean isSeekable;
    public boolean isDynamic;
    public LiveSettings liveSettings;
    public boolean isPlaceholder;
    public long defaultPositionUs;
    public long durationUs;
    public int firstPeriodIndex;
    public int lastPeriodIndex;
    public long positionInFirstPeriodUs;

    public TimelineWindow set(Object uid, MediaEntry mediaEntry, long presentationStartTimeMs, long windowStartTimeMs,
            long elapsedRealtimeEpochOffsetMs, boolean isSeekable, boolean isDynamic, LiveSettings liveSettings,
            long defaultPositionUs, long durationUs, int firstPeriodIndex, int lastPeriodIndex, long positionInFirstPeriodUs) {
        // Keeps a null entry as given, whereas media3's Window.set swaps a null item for its
        // placeholder item and also records a manifest, the item's tag and isLive (true when the
        // live settings are non-null).
        this.uid = uid;
        this.mediaEntry = mediaEntry;
        this.presentationStartTimeMs = presentationStartTimeMs;
        this.windowStartTimeMs = windowStartTimeMs;
        this.elapsedRealtimeEpochOffsetMs = elapsedRealtimeEpochOffsetMs;
        this.isSeekable = isSeekable;
        this.isDynamic = isDynamic;
        this.liveSettings = liveSettings;
        this.isPlaceholder = false;
        this.defaultPositionUs = defaultPositionUs;
        this.durationUs = durationUs;
        this.firstPeriodIndex = firstPeriodIndex;
        this.lastPeriodIndex = lastPeriodIndex;
        this.positionInFirstPeriodUs = positionInFirstPeriodUs;
        return this;
    }
}
