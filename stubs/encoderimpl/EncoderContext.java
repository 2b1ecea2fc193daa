// Stand-in for Firebase Encoders' protobuf encoder context (com.google.firebase.encoders.proto
// ProtobufDataEncoderContext), under the name the code gives it: the output and the encoders by class. Only what
// the code reads is kept.
package encoderimpl;

import java.io.OutputStream;
import java.util.Map;

import encoderconfig.EncoderOptions;

public final class EncoderContext {
    public final OutputStream output;
    public final Map objectEncoders;
    public final Map valueEncoders;
    public final EncoderOptions fallbackEncoder;

    public EncoderContext(OutputStream output, Map objectEncoders, Map valueEncoders, EncoderOptions fallbackEncoder) {
        this.output = output;
        this.objectEncoders = objectEncoders;
        this.valueEncoders = valueEncoders;
        this.fallbackEncoder = fallbackEncoder;
    }
}
