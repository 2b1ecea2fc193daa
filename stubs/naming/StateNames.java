// Stand-in for the name of WorkManager's WorkInfo.State after R8 unboxed the enum to an int (0 = null, 1.. = ordinal + 1).
package naming;

public final class StateNames {
    private static final String[] NAMES = {"null", "ENQUEUED", "RUNNING", "SUCCEEDED", "FAILED", "BLOCKED", "CANCELLED"};

    private StateNames() {
    }

    public static String nameOf(int state) {
        return state >= 0 && state < NAMES.length ? NAMES[state] : "null";
    }
}
