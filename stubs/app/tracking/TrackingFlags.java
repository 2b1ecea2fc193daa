// Stand-in for the Facebook SDK's codeless event tracking state (whether it started): only the members that the code calls.
package app.tracking;

public final class TrackingFlags {
    public static final TrackingFlags INSTANCE = new TrackingFlags();
    public static boolean started;

    private TrackingFlags() {
    }
}
