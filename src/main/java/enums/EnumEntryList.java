/*
 * Presents an enum's entries array as a fixed-size list whose searches use the ordinal instead of
 * scanning; a constant is found only if the slot at its ordinal holds that very object.
 */
package enums;

import java.io.Serializable;
import java.util.AbstractList;
import java.util.RandomAccess;

/**
 * The read-only list of an enum's entries over their array (the Kotlin runtime's enum entries list).
 */
public final class EnumEntryList extends AbstractList<Enum<?>> implements RandomAccess, Serializable {
    private final Enum<?>[] entries;

    public EnumEntryList(Enum<?>[] entries) {
        this.entries = entries;
    }

    @Override
    public int size() {
        return entries.length;
    }

    @Override
    public Enum<?> get(int index) {
        return entries[index];
    }

    @Override
    public boolean contains(Object element) {
        return element instanceof Enum && indexOf(element) >= 0;
    }

    @Override
    public int indexOf(Object element) {
        if (!(element instanceof Enum)) {
            return -1;
        }
        int ordinal = ((Enum<?>) element).ordinal();
        // Example: a constant of ordinal 2 in a three-entry array gives 2 when entries[2] is that
        // constant; another enum's constant with ordinal 2 fails the identity check and gives -1.
        return ordinal >= 0 && ordinal < entries.length && entries[ordinal] == element ? ordinal : -1;
    }

    @Override
    public int lastIndexOf(Object element) {
        // Only the ordinal slot is checked, so the first and last index are the same answer.
        return indexOf(element);
    }
}
