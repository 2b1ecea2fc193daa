package app.time;

/**
 * Gives the current time in ms.
 */
public interface Clock {
    long getTime();
}
