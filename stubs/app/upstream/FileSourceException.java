// Stand-in for ExoPlayer's (androidx.media3) FileDataSource.FileDataSourceException: only the members that the code calls.
package app.upstream;

import java.io.IOException;

public class FileSourceException extends IOException {

    public FileSourceException(Throwable cause) {
        super(cause);
    }
}
