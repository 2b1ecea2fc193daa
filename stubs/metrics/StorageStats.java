package metrics;

import java.util.List;

// Stand-in for Google's transport runtime (com.google.android.datatransport) ClientMetrics: time
// window, per-source drop counts, global metrics and app namespace.
public final class StorageStats {
    public final StorageMetrics window;
    public final List logSourceMetrics;
    public final PageStats globalMetrics;
    public final String appNamespace;

    public StorageStats(StorageMetrics window, List logSourceMetrics, PageStats globalMetrics, String appNamespace) {
        this.window = window;
        this.logSourceMetrics = logSourceMetrics;
        this.globalMetrics = globalMetrics;
        this.appNamespace = appNamespace;
    }
}
