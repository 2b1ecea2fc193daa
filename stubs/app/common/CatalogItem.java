// Stand-in for WorkManager's androidx.work.impl.model.WorkGenerationalId (work-runtime), under the name the code gives it: a work id and its generation.
package app.common;

public final class CatalogItem {
    public final String workSpecId;
    public final int generation;

    public CatalogItem(String workSpecId, int generation) {
        this.workSpecId = workSpecId;
        this.generation = generation;
    }
}
