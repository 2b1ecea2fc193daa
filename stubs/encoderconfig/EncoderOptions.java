// Stand-in for Firebase Encoders' fallback object encoder setting (com.google.firebase.encoders.config), under the
// name the code gives it. Only the type is used.
package encoderconfig;

public class EncoderOptions {
}
