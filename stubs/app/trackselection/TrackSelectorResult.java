// Stand-in for ExoPlayer's (androidx.media3) TrackSelectorResult (the tracks it selected): only the members that the code calls.
package app.trackselection;

import app.stream.StreamInfo;
import java.util.ArrayList;

public final class TrackSelectorResult {
    public final StreamInfo trackGroups;

    public TrackSelectorResult(StreamInfo trackGroups) {
        this.trackGroups = trackGroups;
    }
}
