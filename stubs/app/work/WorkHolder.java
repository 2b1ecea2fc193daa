// Stand-in for WorkManager's androidx.work.impl.WorkerWrapper (work-runtime), under the name the code gives it. Only the field the code reads: the future of the worker's result.
package app.work;

import androidx.work.impl.utils.futures.SettableFuture;

public class WorkHolder {
    public final SettableFuture work = SettableFuture.create();
}
