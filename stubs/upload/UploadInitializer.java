// Stand-in for Google's transport runtime (datatransport) WorkInitializer: holds its parts, schedules nothing.
package upload;

import java.util.concurrent.Executor;

import store.EventRepository;
import sync.SyncGuard;

public class UploadInitializer {
    public final Executor executor;
    public final EventRepository store;
    public final UploadScheduler scheduler;
    public final SyncGuard guard;

    public UploadInitializer(Executor executor, EventRepository store, UploadScheduler scheduler, SyncGuard guard) {
        this.executor = executor;
        this.store = store;
        this.scheduler = scheduler;
        this.guard = guard;
    }
}
