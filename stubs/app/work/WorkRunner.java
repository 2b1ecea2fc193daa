// Stand-in for WorkManager's androidx.work.impl.Processor (work-runtime), under the name the code gives it: runs work and is told when it has run. Members the code calls only.
package app.work;

import app.common.CatalogItem;

public class WorkRunner {
    /** Told that the work with this id has run; this stand-in tracks no work. */
    public void enqueue(CatalogItem id, boolean needsReschedule) {
    }
}
