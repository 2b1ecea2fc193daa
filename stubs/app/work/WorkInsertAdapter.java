// Stand-in for a Room insertion adapter of WorkManager's DAOs (androidx.room EntityInsertionAdapter), decompiled here as app.work.WorkInsertAdapter: type only.
package app.work;

import androidx.work.impl.WorkDatabase_Impl;

public class WorkInsertAdapter {
    public final WorkDatabase_Impl database;
    public final int kind;

    public WorkInsertAdapter(WorkDatabase_Impl database, int kind) {
        this.database = database;
        this.kind = kind;
    }
}
