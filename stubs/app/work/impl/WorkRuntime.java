// Stand-in for WorkManager's androidx.work.impl.WorkManagerImpl (work-runtime), under the name the code gives it. Members the code calls only; it schedules nothing.
package app.work.impl;

import android.content.Context;

import androidx.work.impl.WorkDatabase;
import androidx.work.impl.constraints.trackers.Trackers;

public class WorkRuntime {
    private static WorkRuntime instance;
    private final WorkDatabase workDatabase = new WorkDatabase();
    private final Trackers trackers = new Trackers();

    public static synchronized WorkRuntime getInstance(Context context) {
        if (instance == null) {
            instance = new WorkRuntime();
        }
        return instance;
    }

    public WorkDatabase getWorkDatabase() {
        return workDatabase;
    }

    public Trackers getTrackers() {
        return trackers;
    }
}
