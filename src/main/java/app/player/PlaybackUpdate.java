package app.player;

/**
 * A playback info update sent from the playback thread, with the number of operations it
 * acknowledges and the reasons of a discontinuity or play-when-ready change.
 */
public final class PlaybackUpdate {
    public PlaybackInfo info;
    public int acks;
    public boolean hasDiscontinuity;
    public int discontinuityReason;
    public boolean hasPlayWhenReadyChange;
    public int playWhenReadyReason;

    public PlaybackUpdate(PlaybackInfo info) {
        this.info = info;
    }
}
