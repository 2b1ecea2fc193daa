// Stand-in for WorkManager's androidx.work.ListenableWorker (work-runtime): a worker run by WorkManager. Members the code calls only.
package androidx.work;

import android.content.Context;

import androidx.work.impl.utils.futures.SettableFuture;

import java.util.UUID;
import java.util.concurrent.Executor;

public abstract class ListenableWorker {
    private final Context appContext;
    private final WorkerParameters params;

    public ListenableWorker(Context appContext, WorkerParameters params) {
        this.appContext = appContext;
        this.params = params;
    }

    public final Context getApplicationContext() {
        return appContext;
    }

    public final UUID getId() {
        return params.id;
    }

    public final Data getInputData() {
        return params.inputData;
    }

    public Executor getBackgroundExecutor() {
        return params.backgroundExecutor;
    }

    public WorkerFactory getWorkerFactory() {
        return params.workerFactory;
    }

    /** Starts the work; the future completes with the work's result. */
    public abstract SettableFuture startWork();

    /** The foreground notification info; this stand-in has none. */
    public SettableFuture getForegroundInfoAsync() {
        SettableFuture future = SettableFuture.create();
        future.set(null);
        return future;
    }
}
