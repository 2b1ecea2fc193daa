// Stand-in for WorkManager's androidx.work.impl.model.WorkSpecDao (work-runtime): reads stored work specs. This stand-in stores none.
package androidx.work.impl.model;

public class WorkSpecDao {
    /** The stored spec of the work id, or null; this stand-in stores no work. */
    public WorkSpec getWorkSpec(String id) {
        return null;
    }
}
