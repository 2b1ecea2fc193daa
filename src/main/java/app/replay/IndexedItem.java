/*
 * Pairs a PoolTableView with an int index, both fixed at construction.
 */
package app.replay;

public final class IndexedItem {
    public final PoolTableView item;
    public final int index;

    public IndexedItem(PoolTableView poolTableView, int i) {
        this.index = i;
        this.item = poolTableView;
    }
}
