/*
 * Holds one snapshot of the playback state. The timeline, period and both positions are fixed at
 * construction. Track selection, state, error, play-when-ready and suppression stay mutable,
 * keeping their defaults until set.
 */
package app.player;

import app.media.PlaybackError;
import app.source.MediaPeriodId;
import app.stream.StreamInfo;
import app.trackselection.TrackSelectorResult;

import java.util.ArrayList;

/**
 * A snapshot of the playback state: timeline, playing period, requested and current position.
 */
public final class PlaybackInfo {
    public final Timeline timeline;
    public final MediaPeriodId periodId;
    public final long requestedPosition;
    public final long position;
    /**
     * Starts as a selection over an empty stream list, so a fresh snapshot has a selection rather
     * than null.
     */
    public TrackSelectorResult trackSelection = new TrackSelectorResult(new StreamInfo(new ArrayList()));
    /** 1 idle, 2 buffering, 3 ready, 4 ended. */
    public int playbackState = 1;
    public PlaybackError playbackError;
    /**
     * PlayerCore.isPlayWhenReady reads this from its current snapshot; it is false until set.
     */
    public boolean playWhenReady;
    public int suppressionReason;

    public PlaybackInfo(Timeline timeline, MediaPeriodId periodId, long requestedPosition, long position) {
        this.timeline = timeline;
        this.periodId = periodId;
        this.requestedPosition = requestedPosition;
        this.position = position;
    }
}
