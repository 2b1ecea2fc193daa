package app.cache;

import app.resource.Resource;

import java.util.concurrent.ConcurrentHashMap;

public abstract class CacheEvictor {
    public static final ConcurrentHashMap entries = new ConcurrentHashMap();

    // Cancels the pending entry for the resource's key, then releases the resource.
    public static synchronized void evict(Resource resource) {
        // Only the caller whose remove returns the entry marks it cancelled. A missing key skips
        // that step, but the resource is still released.
        Ball ball = (Ball) entries.remove(resource.getKey());

        if (ball != null) {
            ball.cancelled = true;
        }

        resource.release();
        resource.getKey();
    }
}
