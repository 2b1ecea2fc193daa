// Stand-in for Firebase Encoders' com.google.firebase.encoders.ObjectEncoder: writes one value into an encoder
// context.
package encoders;

import java.io.IOException;

import encoderimpl.EncoderContext;

public interface ObjectEncoder {
    void encode(Object value, EncoderContext context) throws IOException;
}
