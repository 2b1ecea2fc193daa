// Stand-in for WorkManager's androidx.work.WorkerFactory (work-runtime): makes workers by class name.
package androidx.work;

import android.content.Context;

public class WorkerFactory {
    /**
     * Makes the named worker. This stand-in knows no worker classes, so it gives null (no worker
     * to delegate to).
     */
    public final ListenableWorker createWorkerWithDefaultFallback(Context appContext, String workerClassName, WorkerParameters workerParameters) {
        return null;
    }
}
