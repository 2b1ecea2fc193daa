// Stand-in for the Chartboost SDK's comparator lambda (ordering.SortComparator): natural order of its elements: only the members that the code calls.
package ordering;

import java.util.Comparator;

public class SortComparator implements Comparator<Object> {
    public final int kind;

    public SortComparator(int kind) {
        this.kind = kind;
    }

    @Override
    @SuppressWarnings("unchecked")
    public int compare(Object a, Object b) {
        return ((Comparable<Object>) a).compareTo(b);
    }
}
