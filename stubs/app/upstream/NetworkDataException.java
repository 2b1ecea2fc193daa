// Stand-in for ExoPlayer's (androidx.media3) HttpDataSource.HttpDataSourceException: only the members that the code calls.
package app.upstream;

import java.io.IOException;

public class NetworkDataException extends IOException {
    public final int type;

    public NetworkDataException(int type, Throwable cause) {
        super(cause);
        this.type = type;
    }
}
