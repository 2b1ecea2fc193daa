// Stand-in for ExoPlayer's (androidx.media3) MediaItem: only the members that the code calls.
package app.media;

import app.game.BundleRestorer;

public final class MediaEntry implements BundleResult {
    public static final String KEY_MEDIA_ID = Integer.toString(0, 36);
    public static final String KEY_LIVE_SETTINGS = Integer.toString(1, 36);
    public static final String KEY_MEDIA_INFO = Integer.toString(2, 36);
    public static final String KEY_CLIP_SETTINGS = Integer.toString(3, 36);
    public static final String KEY_REQUEST_INFO = Integer.toString(4, 36);
    public static final MediaEntry EMPTY = new MediaEntry("", ClipSettings.UNSET, null, LiveSettings.UNSET, MediaInfo.EMPTY, RequestInfo.EMPTY);
    public static final BundleRestorer CREATOR = new BundleRestorer(12);

    public final String mediaId;
    public final ClipSettings clipSettings;
    // The local configuration (uri, mime type, ...); never restored from a bundle.
    public final Object localConfiguration;
    public final LiveSettings liveSettings;
    public final MediaInfo mediaInfo;
    public final RequestInfo requestInfo;

    public MediaEntry(String mediaId, ClipSettings clipSettings, Object localConfiguration, LiveSettings liveSettings,
            MediaInfo mediaInfo, RequestInfo requestInfo) {
        this.mediaId = mediaId;
        this.clipSettings = clipSettings;
        this.localConfiguration = localConfiguration;
        this.liveSettings = liveSettings;
        this.mediaInfo = mediaInfo;
        this.requestInfo = requestInfo;
    }
}
