// Stand-in for ExoPlayer's (androidx.media3) DefaultTrackSelector.VideoTrackInfo: only the members that the code calls.
package app.trackselection;

import app.source.PlayerSetMessage;

public final class VideoTrackInfo {
    public final int groupIndex;
    public final PlayerSetMessage group;
    public final int trackIndex;
    public final SelectionParameters parameters;
    public final int formatSupport;
    public final int mixedMimeTypeSupport;
    public final boolean isWithinMaxConstraints;

    /**
     * Takes isWithinMaxConstraints as given, where the library works it out from the parameters
     * and the track's format.
     */
    public VideoTrackInfo(int groupIndex, PlayerSetMessage group, int trackIndex, SelectionParameters parameters, int formatSupport, int mixedMimeTypeSupport, boolean isWithinMaxConstraints) {
        this.groupIndex = groupIndex;
        this.group = group;
        this.trackIndex = trackIndex;
        this.parameters = parameters;
        this.formatSupport = formatSupport;
        this.mixedMimeTypeSupport = mixedMimeTypeSupport;
        this.isWithinMaxConstraints = isWithinMaxConstraints;
    }
}
