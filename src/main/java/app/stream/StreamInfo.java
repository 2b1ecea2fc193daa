package app.stream;

import app.player.TrackGroupState;

import java.util.List;

/**
 * The track groups currently available to the player.
 */
public final class StreamInfo {
    public final List groups;

    public StreamInfo(List groups) {
        this.groups = groups;
    }

    /** Whether a group of the given track type has a selected track. */
    public boolean hasTrackType(int trackType) {
        for (Object group : groups) {
            TrackGroupState state = (TrackGroupState) group;
            if (state.type != trackType) {
                continue;
            }
            for (boolean selected : state.selected) {
                if (selected) {
                    return true;
                }
            }
        }
        return false;
    }
}
