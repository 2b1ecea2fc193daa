// Stand-in for ExoPlayer's (androidx.media3) PlaybackException / ExoPlaybackException (error code, type): only the members that the code calls.
package app.media;

public class PlaybackError extends Exception {
    public final int type;
    public final int errorCode;

    public PlaybackError(int type, Throwable cause, int errorCode) {
        super(cause);
        this.type = type;
        this.errorCode = errorCode;
    }

    /** Unspecified error code (1000). */
    public PlaybackError(String message, Throwable cause) {
        super(message, cause);
        this.type = 0;
        this.errorCode = 1000;
    }
}
