package app.sort;

import java.util.Comparator;

/**
 * Comparator picked by kind. Kind 22 orders resources by exchange value (cooldown), smallest
 * first. Kind 24 orders time units from the shortest to the longest (by their length in
 * milliseconds). Kind 25 orders money-shop products (ItemEntry) by price, cheapest first.
 */
public final class IndexedComparator implements Comparator {
    public final int kind;

    public IndexedComparator(int kind) {
        this.kind = kind;
    }

    @Override
    public int compare(Object a, Object b) {
        switch (kind) {
            case 22:
                return Long.compare(((app.game2.Resource) a).cooldown, ((app.game2.Resource) b).cooldown);
            case 25:
                return Float.compare(((app.store.ItemEntry) a).price, ((app.store.ItemEntry) b).price);
            case 24:
            default:
                return Long.compare(((app.locale.DurationUnit) a).c, ((app.locale.DurationUnit) b).c);
        }
    }
}
