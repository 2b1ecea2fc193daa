package app.match;

/**
 * Describes one load: the data spec uri and the bytes loaded.
 */
public final class MatchView {
    public final android.net.Uri uri;
    public final long bytesLoaded;

    public MatchView(android.net.Uri uri, long bytesLoaded) {
        this.uri = uri;
        this.bytesLoaded = bytesLoaded;
    }
}
