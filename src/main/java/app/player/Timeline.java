package app.player;

/**
 * The structure of the media being played: empty or not, and the period of a given uid.
 */
public abstract class Timeline {
    public abstract boolean isEmpty();

    /**
     * Fills period with the period whose uid is given and returns it.
     */
    public abstract MediaDescriptionBuilder getPeriod(Object uid, MediaDescriptionBuilder period);
}
