package metrics;

import java.util.List;

// Stand-in for Google's transport runtime (com.google.android.datatransport) LogSourceMetrics: a log
// source and its dropped-event counts.
public final class LogGroup {
    public final String logSource;
    public final List logEventDropped;

    public LogGroup(String logSource, List logEventDropped) {
        this.logSource = logSource;
        this.logEventDropped = logEventDropped;
    }
}
