// Stand-in for ExoPlayer's (androidx.media3) DefaultTrackSelector.TrackInfo.Factory: only the members that the code calls.
package app.trackselection;

import app.collect.FixedCollection;
import app.source.PlayerSetMessage;

public interface TrackInfoFactory {
    FixedCollection createTasks(int groupIndex, PlayerSetMessage group, int[] support);
}
