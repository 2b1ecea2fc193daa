// Stand-in for ExoPlayer's (androidx.media3) HttpDataSource.CleartextNotPermittedException: only the members that the code calls.
package app.upstream;

import java.io.IOException;

public class ConnectivityException extends IOException {

    public ConnectivityException(Throwable cause) {
        super(cause);
    }
}
