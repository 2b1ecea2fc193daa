package metrics;

// Stand-in for Google's transport runtime (com.google.android.datatransport) StorageMetrics: the
// event store's size and its limit, in bytes.
public final class PageLimits {
    public final long currentCacheSizeBytes;
    public final long maxCacheSizeBytes;

    public PageLimits(long currentCacheSizeBytes, long maxCacheSizeBytes) {
        this.currentCacheSizeBytes = currentCacheSizeBytes;
        this.maxCacheSizeBytes = maxCacheSizeBytes;
    }
}
