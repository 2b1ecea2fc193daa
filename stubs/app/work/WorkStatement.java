// Stand-in for a Room shared statement of WorkManager's DAOs (androidx.room SharedSQLiteStatement), decompiled here as app.work.WorkStatement: type only.
package app.work;

import androidx.work.impl.WorkDatabase_Impl;

public class WorkStatement {
    public final WorkDatabase_Impl database;
    public final int kind;

    public WorkStatement(WorkDatabase_Impl database, int kind) {
        this.database = database;
        this.kind = kind;
    }
}
