// Stand-in for WorkManager's androidx.work.Logger (work-runtime), under the name the code gives it: WorkManager's log, to android.util.Log.
package app.work;

import android.util.Log;

public class WorkLogger {
    private static final WorkLogger instance = new WorkLogger(Log.INFO);
    /** The lowest android.util.Log level that is written. */
    public final int level;

    public WorkLogger(int level) {
        this.level = level;
    }

    public static WorkLogger get() {
        return instance;
    }

    public void debug(String tag, String message) {
        if (level <= Log.DEBUG) {
            Log.d(tag, message);
        }
    }

    public void error(String tag, String message) {
        if (level <= Log.ERROR) {
            Log.e(tag, message);
        }
    }
}
