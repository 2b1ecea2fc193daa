// Stand-in for ExoPlayer's (androidx.media3) MediaCodecDecoderException: only the members that the code calls.
package app.codec;

public class CodecFailure extends Exception {
    public final String diagnosticInfo;

    public CodecFailure(String diagnosticInfo, Throwable cause) {
        super(cause);
        this.diagnosticInfo = diagnosticInfo;
    }
}
