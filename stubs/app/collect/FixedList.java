// Stand-in for Guava's (com.google.common.collect) ImmutableList (array-backed): only the members that the code calls.
package app.collect;

import java.util.Collections;
import java.util.Iterator;

public final class FixedList extends FixedCollection {
    public static final Iterator emptyIterator = Collections.emptyIterator();
    public final Object[] items;
    public final int count;

    public FixedList(int count, Object[] items) {
        this.count = count;
        this.items = items;
    }

    /** The first count items of the array, which the list takes over. */
    public static FixedList fromArray(int count, Object[] items) {
        return new FixedList(count, items);
    }

    @Override
    public Object get(int index) {
        if (index < 0 || index >= count) {
            throw new IndexOutOfBoundsException(String.valueOf(index));
        }
        return items[index];
    }

    @Override
    public int size() {
        return count;
    }
}
