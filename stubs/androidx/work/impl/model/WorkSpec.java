// Stand-in for WorkManager's androidx.work.impl.model.WorkSpec (work-runtime): one stored unit of work.
package androidx.work.impl.model;

public class WorkSpec {
    public final String id;

    public WorkSpec(String id) {
        this.id = id;
    }
}
