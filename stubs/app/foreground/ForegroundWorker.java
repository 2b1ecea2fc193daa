// Stand-in for WorkManager's androidx.work.impl.utils.WorkForegroundRunnable (work-runtime), under the name the code gives it. Only the fields the code reads.
package app.foreground;

import androidx.work.ListenableWorker;
import androidx.work.impl.utils.futures.SettableFuture;

public class ForegroundWorker {
    public final SettableFuture work = SettableFuture.create();
    public final ListenableWorker worker;

    public ForegroundWorker(ListenableWorker worker) {
        this.worker = worker;
    }
}
