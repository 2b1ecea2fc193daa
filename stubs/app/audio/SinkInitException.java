// Stand-in for ExoPlayer's (androidx.media3) AudioSink.InitializationException: only the members that the code calls.
package app.audio;

public class SinkInitException extends Exception {
    public final int code;

    public SinkInitException(int code, Throwable cause) {
        super(cause);
        this.code = code;
    }
}
