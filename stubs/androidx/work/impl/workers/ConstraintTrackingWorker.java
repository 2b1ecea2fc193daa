// Stand-in for WorkManager's androidx.work.impl.workers.ConstraintTrackingWorker (work-runtime): runs a delegate worker once its constraints are met. Fields the code reads only; the work itself is in app.tasks.TaskRunner kind 25.
package androidx.work.impl.workers;

import android.content.Context;

import androidx.work.ListenableWorker;
import androidx.work.WorkerParameters;
import androidx.work.impl.utils.futures.SettableFuture;

public class ConstraintTrackingWorker extends ListenableWorker {
    public final WorkerParameters workerParameters;
    /** Guards areConstraintsUnmet. */
    public final Object lock = new Object();
    public volatile boolean areConstraintsUnmet;
    public final SettableFuture future = SettableFuture.create();
    public ListenableWorker delegate;

    public ConstraintTrackingWorker(Context appContext, WorkerParameters workerParameters) {
        super(appContext, workerParameters);
        this.workerParameters = workerParameters;
    }

    @Override
    public SettableFuture startWork() {
        return future;
    }
}
