package ads.core;

/**
 * Whether the app process is in the foreground, kept by its tracker.
 */
public final class ProcessMonitor {
    public static final ProcessMonitor instance = new ProcessMonitor();
    public final ForegroundTracker foregroundTracker = new ForegroundTracker();
    public boolean initialized;
    public boolean foreground;
}
