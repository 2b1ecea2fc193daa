// Stand-in for ExoPlayer's (androidx.media3) MediaCodecRenderer.DecoderInitializationException: only the members that the code calls.
package app.codec;

public class CodecInitFailure extends Exception {
    public final String diagnosticInfo;

    public CodecInitFailure(String diagnosticInfo, Throwable cause) {
        super(cause);
        this.diagnosticInfo = diagnosticInfo;
    }
}
