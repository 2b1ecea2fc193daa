// Stand-in for ExoPlayer's (androidx.media3) DefaultTrackSelector.Parameters (viewport limits): only the members that the code calls.
package app.trackselection;

public final class SelectionParameters {
    public int maxViewportWidth = Integer.MAX_VALUE;
    public int maxViewportHeight = Integer.MAX_VALUE;
    public boolean viewportOrientationMayChange = true;
}
