package app.player;

import app.source.MediaPeriodId;

/**
 * A snapshot of the playback state: timeline, playing period, requested and current position.
 */
public final class PlaybackInfo {
    public final Timeline timeline;
    public final MediaPeriodId periodId;
    public final long requestedPosition;
    public final long position;

    public PlaybackInfo(Timeline timeline, MediaPeriodId periodId, long requestedPosition, long position) {
        this.timeline = timeline;
        this.periodId = periodId;
        this.requestedPosition = requestedPosition;
        this.position = position;
    }
}
