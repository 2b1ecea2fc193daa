package app.cache;

/**
 * A pending cache entry; cancelled is set when its resource is evicted.
 */
public class Ball {
    public volatile boolean cancelled;
}
