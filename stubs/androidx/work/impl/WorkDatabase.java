// Stand-in for WorkManager's androidx.work.impl.WorkDatabase (work-runtime): the work store. Members the code calls only.
package androidx.work.impl;

import androidx.work.impl.model.WorkSpecDao;

public class WorkDatabase {
    private final WorkSpecDao workSpecDao = new WorkSpecDao();

    public WorkSpecDao workSpecDao() {
        return workSpecDao;
    }
}
