package metrics;

// Stand-in for Google's transport runtime (com.google.android.datatransport) TimeWindow: the start
// and end of the period the client metrics cover, in milliseconds.
public final class StorageMetrics {
    public final long startMs;
    public final long endMs;

    public StorageMetrics(long startMs, long endMs) {
        this.startMs = startMs;
        this.endMs = endMs;
    }
}
