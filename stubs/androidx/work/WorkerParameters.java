// Stand-in for WorkManager's androidx.work.WorkerParameters (work-runtime): what a worker is created with.
package androidx.work;

import java.util.UUID;
import java.util.concurrent.Executor;

/**
 * WorkManager's own hides these behind getters and also holds tags.
 */
public final class WorkerParameters {
    public final UUID id;
    public final Data inputData;
    public final Executor backgroundExecutor;
    public final WorkerFactory workerFactory;

    public WorkerParameters(UUID id, Data inputData, Executor backgroundExecutor, WorkerFactory workerFactory) {
        this.id = id;
        this.inputData = inputData;
        this.backgroundExecutor = backgroundExecutor;
        this.workerFactory = workerFactory;
    }
}
