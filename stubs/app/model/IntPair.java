// Stand-in for ExoPlayer's (androidx.media3) MediaMetricsListener.ErrorInfo (error code and sub-code): only the members that the code calls.
package app.model;

public final class IntPair {
    public final int first;
    public final int second;

    public IntPair(int first, int second) {
        this.first = first;
        this.second = second;
    }
}
