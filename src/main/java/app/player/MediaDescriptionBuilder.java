package app.player;

/**
 * A period of a timeline: its uid and its offset (in microseconds) within the window.
 */
public final class MediaDescriptionBuilder {
    public Object uid;
    public long offset;
}
