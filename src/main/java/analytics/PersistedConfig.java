package analytics;

import java.util.concurrent.atomic.AtomicLong;

/**
 * Analytics values kept between runs: the time the app was last active.
 */
public class PersistedConfig {
    public final AtomicLong lastActiveTime = new AtomicLong();
}
