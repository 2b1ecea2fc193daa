// Stand-in for Guava's (com.google.common.collect) ImmutableCollection.Builder.expandedCapacity: only the members that the code calls.
package app.collect;

public final class ListSizing {
    private ListSizing() {
    }

    /** At least minCapacity, growing old capacity by half plus one. */
    public static int expandedCapacity(int oldCapacity, int minCapacity) {
        if (minCapacity < 0) {
            throw new AssertionError("cannot store more than MAX_VALUE elements");
        }
        int newCapacity = oldCapacity + (oldCapacity >> 1) + 1;
        if (newCapacity < minCapacity) {
            newCapacity = Integer.highestOneBit(minCapacity - 1) << 1;
        }
        if (newCapacity < 0) {
            newCapacity = Integer.MAX_VALUE;
        }
        return newCapacity;
    }
}
