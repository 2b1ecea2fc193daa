package app.scheduling;

/**
 * The retry delays configured for one priority: the base delay and the largest delay, in ms.
 */
public final class Ball {
    public final long baseDelay;
    public final long maxDelay;

    public Ball(long baseDelay, long maxDelay) {
        this.baseDelay = baseDelay;
        this.maxDelay = maxDelay;
    }
}
