package app.player;

/**
 * Descriptive metadata of a media item (title, artist).
 */
public final class MediaMetadataCompat {
    public final CharSequence title;
    public final CharSequence artist;

    public MediaMetadataCompat(CharSequence title, CharSequence artist) {
        this.title = title;
        this.artist = artist;
    }
}
