// Stand-in for WorkManager's generated Room database androidx.work.impl.WorkDatabase_Impl (work-runtime): type only.
package androidx.work.impl;

public class WorkDatabase_Impl extends WorkDatabase {
}
