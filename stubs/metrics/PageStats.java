package metrics;

// Stand-in for Google's transport runtime (com.google.android.datatransport) GlobalMetrics: holds the
// storage metrics.
public final class PageStats {
    public final PageLimits storageMetrics;

    public PageStats(PageLimits storageMetrics) {
        this.storageMetrics = storageMetrics;
    }
}
