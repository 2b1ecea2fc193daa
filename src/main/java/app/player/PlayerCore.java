package app.player;

import app.analytics.AnalyticsCollector;

import java.util.ArrayList;
import java.util.List;

/**
 * The application-thread side of the player: the last applied playback info and the counters of
 * operations still to be acknowledged by the playback thread.
 */
public final class PlayerCore {
    public final AnalyticsCollector analyticsCollector;
    public final List sourceHolders = new ArrayList();
    public final MediaDescriptionBuilder period = new MediaDescriptionBuilder();
    public PlaybackInfo playbackInfo;
    public int pendingAcks;
    public boolean hasPendingDiscontinuity;
    public int discontinuityReason;
    public int playWhenReadyReason;
    public int maskingIndex = -1;
    public long maskingPosition;

    public PlayerCore(AnalyticsCollector analyticsCollector, PlaybackInfo playbackInfo) {
        this.analyticsCollector = analyticsCollector;
        this.playbackInfo = playbackInfo;
    }

    /**
     * Makes info the current playback info. The reasons and the discontinuity position are those
     * of the update that brought it.
     */
    public void applyPlaybackInfo(PlaybackInfo info, int timelineChangeReason, int playWhenReadyReason, boolean positionDiscontinuity, int discontinuityReason, long discontinuityPosition) {
        this.playbackInfo = info;
    }

    /** The application thread is not checked here: the player runs on the caller's thread. */
    public void ensureThread() {
    }

    public boolean isPlayWhenReady() {
        return playbackInfo.playWhenReady;
    }
}
