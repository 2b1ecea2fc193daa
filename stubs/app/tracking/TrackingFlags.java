// Stand-in for the Facebook SDK's codeless event tracking state (whether it started): only the members that the code calls.
package app.tracking;

import java.util.concurrent.atomic.AtomicBoolean;

public final class TrackingFlags {
    public static final TrackingFlags INSTANCE = new TrackingFlags();
    public static boolean started;
    // Whether codeless event tracking is enabled (the feature callback sets it).
    public static final AtomicBoolean enabled = new AtomicBoolean(false);

    private TrackingFlags() {
    }
}
