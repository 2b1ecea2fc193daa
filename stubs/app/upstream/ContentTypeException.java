// Stand-in for ExoPlayer's (androidx.media3) HttpDataSource.InvalidContentTypeException: only the members that the code calls.
package app.upstream;

import java.io.IOException;

public class ContentTypeException extends IOException {

    public ContentTypeException(Throwable cause) {
        super(cause);
    }
}
