// Stand-in for the log tag of WorkManager's androidx.work.impl.workers.ConstraintTrackingWorker (work-runtime), under the name the code gives it.
package app.work.workers;

public final class ConstraintTrackingLog {
    public static final String TAG = "WM-ConstraintTrkngWrkr";

    private ConstraintTrackingLog() {
    }
}
