/*
 * Presents a HashArrayMap's slots as Map.Entry objects. The iterator walks slot positions from 0
 * to size − 1. Each Slot reads and writes the map by its position at the moment of the call, so it
 * reflects later changes at that position.
 */
package androidx.datastore.preferences.protobuf;

import java.util.AbstractSet;
import java.util.Iterator;
import java.util.Map;
import java.util.NoSuchElementException;
import java.util.Objects;

import app.collections.HashArrayMap;

/**
 * Live entry view of a HashArrayMap (kind 2): iteration walks the map's slots in order, an entry's
 * setValue and the iterator's remove write through to the map, and adding throws.
 */
public final class HashArrayMapEntrySet extends AbstractSet {
    public final HashArrayMap map;
    public final int kind;

    public HashArrayMapEntrySet(HashArrayMap map, int kind) {
        this.map = map;
        this.kind = kind;
    }

    @Override
    public int size() {
        // The size is read live from the map.
        return map.size;
    }

    @Override
    public void clear() {
        map.clear();
    }

    @Override
    public boolean contains(Object o) {
        if (!(o instanceof Map.Entry)) {
            return false;
        }
        // The containsKey check separates a missing key from a key mapped to null: ("a", null)
        // matches only if "a" is a key.
        Map.Entry e = (Map.Entry) o;
        Object key = e.getKey();
        return map.containsKey(key) && Objects.equals(map.get(key), e.getValue());
    }

    @Override
    public Iterator iterator() {
        return new Iterator() {
            // The walk starts at −1, so the first next() reads slot 0.
            int index = -1;
            // Allows one remove per next(); a second remove, or a remove before any next(),
            // throws.
            boolean removable;

            @Override
            public boolean hasNext() {
                return index + 1 < map.size;
            }

            @Override
            public Object next() {
                if (!hasNext()) {
                    throw new NoSuchElementException();
                }
                index++;
                removable = true;
                return new Slot(index);
            }

            @Override
            public void remove() {
                if (!removable) {
                    throw new IllegalStateException();
                }
                // The walk steps back one position, so the next call to next() reads the same
                // position again. Example: removing at index 2 leaves index at 1, and next() reads
                // slot 2.
                map.removeAt(index);
                index--;
                removable = false;
            }
        };
    }

    /** The entry at one slot of the map. */
    final class Slot implements Map.Entry {
        /**
         * Only the position is stored, never a copy of the key or value.
         */
        final int index;

        Slot(int index) {
            this.index = index;
        }

        @Override
        public Object getKey() {
            return map.keyAt(index);
        }

        @Override
        public Object getValue() {
            return map.valueAt(index);
        }

        @Override
        public Object setValue(Object value) {
            return map.setValueAt(index, value);
        }

        @Override
        public boolean equals(Object o) {
            if (!(o instanceof Map.Entry)) {
                return false;
            }
            Map.Entry e = (Map.Entry) o;
            return Objects.equals(getKey(), e.getKey()) && Objects.equals(getValue(), e.getValue());
        }

        @Override
        public int hashCode() {
            Object k = getKey();
            Object v = getValue();
            // Follows the Map.Entry hash rule: the key's hash XOR the value's hash, with null
            // counting as 0. Example: key hash 6 and value hash 3 give 5.
            return (k == null ? 0 : k.hashCode()) ^ (v == null ? 0 : v.hashCode());
        }

        @Override
        public String toString() {
            return getKey() + "=" + getValue();
        }
    }
}
