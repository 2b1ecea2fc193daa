// Stand-in for ExoPlayer's (androidx.media3) AudioSink.WriteException: only the members that the code calls.
package app.audio;

public class SinkWriteException extends Exception {
    public final int code;

    public SinkWriteException(int code, Throwable cause) {
        super(cause);
        this.code = code;
    }
}
