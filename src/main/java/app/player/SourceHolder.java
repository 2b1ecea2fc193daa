package app.player;

/**
 * One media source of the playlist with its latest timeline.
 */
public final class SourceHolder {
    public Timeline timeline;
}
