// Stand-in for Firebase Encoders' com.google.firebase.encoders.EncodingException: a value no encoder takes.
package encoders;

public class EncoderException extends RuntimeException {
    public EncoderException(String message) {
        super(message);
    }
}
