package app.player;

/**
 * A playlist item; its session holds the metadata it was created with.
 */
public final class MediaItem {
    public final Session session;

    public MediaItem(Session session) {
        this.session = session;
    }

    /**
     * The item's playback session and the metadata it came from.
     */
    public static final class Session {
        public final MediaMetadataCompat source;

        public Session(MediaMetadataCompat source) {
            this.source = source;
        }
    }
}
