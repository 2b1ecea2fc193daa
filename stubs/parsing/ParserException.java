// Stand-in for AndroidX Media3's androidx.media3.common.ParserException: a malformed media container.
package parsing;

import java.io.IOException;

public class ParserException extends IOException {
    public ParserException(String message, Throwable cause) {
        super(message, cause);
    }

    /** The exception for malformed content. */
    public static ParserException create(String message, Throwable cause) {
        return new ParserException(message, cause);
    }
}
