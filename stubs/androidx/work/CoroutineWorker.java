// Stand-in for WorkManager's androidx.work.CoroutineWorker (work-runtime-ktx): a worker run as a coroutine. Only the obfuscated member the code calls.
package androidx.work;

import android.content.Context;

public abstract class CoroutineWorker extends ListenableWorker {
    public CoroutineWorker(Context appContext, WorkerParameters params) {
        super(appContext, params);
    }

    /**
     * Told that the worker's future completed (the SDK cancels the worker's coroutine when the
     * future was cancelled). This stand-in runs no coroutine, so there is nothing to cancel.
     */
    public static void a(CoroutineWorker worker) {
    }
}
