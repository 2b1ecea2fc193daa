// Stand-in for ExoPlayer's (androidx.media3) DefaultTrackSelector.TextTrackInfo/AudioTrackInfo (language-based): only the members that the code calls.
package app.trackselection;

import app.source.PlayerSetMessage;

public final class LanguageTrackInfo {
    public final int groupIndex;
    public final PlayerSetMessage group;
    public final int trackIndex;
    public final SelectionParameters parameters;
    public final int formatSupport;
    public final String language;

    /**
     * Only stores its arguments; the library also takes the track's format and scores it.
     */
    public LanguageTrackInfo(int groupIndex, PlayerSetMessage group, int trackIndex, SelectionParameters parameters, int formatSupport, String language) {
        this.groupIndex = groupIndex;
        this.group = group;
        this.trackIndex = trackIndex;
        this.parameters = parameters;
        this.formatSupport = formatSupport;
        this.language = language;
    }
}
