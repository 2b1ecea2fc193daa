// Stand-in for ExoPlayer's (androidx.media3) HttpDataSource.InvalidResponseCodeException: only the members that the code calls.
package app.upstream;

import java.io.IOException;

public class HttpStatusException extends IOException {
    public final int statusCode;

    public HttpStatusException(int statusCode, Throwable cause) {
        super(cause);
        this.statusCode = statusCode;
    }
}
