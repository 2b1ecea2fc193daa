/*
 * Keeps a small map sorted by key hash, so a lookup costs a binary search plus a scan of equal
 * hashes, while inserts and removals shift the tail of both arrays. indexOfKey is the core: put,
 * get, remove and containsKey act on its result, which is either a slot index when the key is
 * present or the bitwise complement of the slot where the key belongs. hashes[i], array[2i] and
 * array[2i+1] move together in put and removeAt. Only the first size entries are live, and key and
 * value slots past size are null.
 */
package app.collections;

/**
 * Map kept in two arrays: the key hashes in ascending order, and beside them the keys and values
 * interleaved (key at 2i, value at 2i+1). Slots are addressed by index (keyAt, valueAt,
 * setValueAt, removeAt); lookups binary-search the hashes.
 */
public class ArrayMapBase {
  /**
   * Sorted ascending as signed ints; only hashes[0..size) is meaningful.
   */
  public int[] hashes;
  public Object[] array;
  public int size;

  public ArrayMapBase() {
    this(0);
  }

  /**
   * A negative capacity is treated as 0; array gets two slots per entry.
   */
  public ArrayMapBase(final int capacity) {
    this.hashes = new int[Math.max(capacity, 0)];
    this.array = new Object[Math.max(capacity, 0) << 1];
  }

  /**
   * A null key hashes to 0. The result is the slot index, or ~insertion point; with no equal hash
   * that point is where the binary search ended, which keeps hashes sorted.
   */
  public int indexOfKey(final Object key) {
    final int hash = key == null ? 0 : key.hashCode();
    int lo = 0;
    int hi = this.size - 1;
    int found = -1;
    while (lo <= hi) {
      final int mid = (lo + hi) >>> 1;
      final int h = this.hashes[mid];
      if (h < hash) {
        lo = mid + 1;
      } else if (h > hash) {
        hi = mid - 1;
      } else {
        found = mid;
        break;
      }
    }
    if (found < 0) {
      return ~lo;
    }
    // Walks both ways over the run of equal hashes for an equal key.
    for (int i = found; i < this.size && this.hashes[i] == hash; i++) {
      if (java.util.Objects.equals(key, this.array[i << 1])) {
        return i;
      }
    }
    for (int i = found - 1; i >= 0 && this.hashes[i] == hash; i--) {
      if (java.util.Objects.equals(key, this.array[i << 1])) {
        return i;
      }
    }
    // The hash is present but no key equals this one, so the new key goes just past the run. With
    // hashes [3, 7, 7, 9] and an absent key of hash 7, end is 3 and the result is ~3, so put
    // inserts at slot 3.
    int end = found;
    while (end < this.size && this.hashes[end] == hash) {
      end++;
    }
    return ~end;
  }

  /**
   * Scans linearly for the first slot whose value is equal; gives -1 when there is none.
   */
  public int indexOfValue(final Object value) {
    for (int i = 0; i < this.size; i++) {
      if (java.util.Objects.equals(value, this.array[(i << 1) + 1])) {
        return i;
      }
    }
    return -1;
  }

  /**
   * The index is expected in [0, size), as for valueAt and setValueAt.
   */
  public Object keyAt(final int index) {
    return this.array[index << 1];
  }

  public Object valueAt(final int index) {
    return this.array[(index << 1) + 1];
  }

  public Object setValueAt(final int index, final Object value) {
    final int slot = (index << 1) + 1;
    final Object old = this.array[slot];
    this.array[slot] = value;
    return old;
  }

  /**
   * Only grows; existing entries keep their slots.
   */
  public void ensureCapacity(final int capacity) {
    if (this.hashes.length < capacity) {
      this.hashes = java.util.Arrays.copyOf(this.hashes, capacity);
      this.array = java.util.Arrays.copyOf(this.array, capacity << 1);
    }
  }

  public boolean containsKey(final Object key) {
    return this.indexOfKey(key) >= 0;
  }

  public boolean containsValue(final Object value) {
    return this.indexOfValue(value) >= 0;
  }

  public Object get(final Object key) {
    final int index = this.indexOfKey(key);
    return index >= 0 ? this.array[(index << 1) + 1] : null;
  }

  /**
   * An existing key keeps its slot and takes the new value, returning the old one; a new key
   * returns null.
   */
  public Object put(final Object key, final Object value) {
    int index = this.indexOfKey(key);
    if (index >= 0) {
      return this.setValueAt(index, value);
    }
    index = ~index;
    // Grows to 4 while size is under 4, otherwise by half: a full map of 6 grows to 9, and one of
    // 9 grows to 13.
    if (this.size >= this.hashes.length) {
      this.ensureCapacity(this.size < 4 ? 4 : this.size + (this.size >> 1));
    }
    // Opens the slot by shifting the entries from index on one place to the right; when index
    // equals size, nothing moves.
    System.arraycopy(this.hashes, index, this.hashes, index + 1, this.size - index);
    System.arraycopy(this.array, index << 1, this.array, (index + 1) << 1, (this.size - index) << 1);
    this.hashes[index] = key == null ? 0 : key.hashCode();
    this.array[index << 1] = key;
    this.array[(index << 1) + 1] = value;
    this.size++;
    return null;
  }

  public Object remove(final Object key) {
    final int index = this.indexOfKey(key);
    return index >= 0 ? this.removeAt(index) : null;
  }

  /**
   * Shifts later entries one place to the left, then nulls the freed last key and value slots so
   * the map keeps no reference to them.
   */
  public Object removeAt(final int index) {
    final Object old = this.array[(index << 1) + 1];
    final int moved = this.size - index - 1;
    System.arraycopy(this.hashes, index + 1, this.hashes, index, moved);
    System.arraycopy(this.array, (index + 1) << 1, this.array, index << 1, moved << 1);
    this.size--;
    this.array[this.size << 1] = null;
    this.array[(this.size << 1) + 1] = null;
    return old;
  }

  /**
   * Nulls the used key and value slots; hashes and capacity stay, since size 0 hides them.
   */
  public void clear() {
    java.util.Arrays.fill(this.array, 0, this.size << 1, null);
    this.size = 0;
  }

  public boolean isEmpty() {
    return this.size == 0;
  }

  public int size() {
    return this.size;
  }

  /**
   * Equal to any java.util.Map of the same size in which each key maps to an equal value; the
   * containsKey check keeps a null value from matching an absent key.
   */
  @Override public boolean equals(final Object other) {
    if (this == other) {
      return true;
    }
    if (!(other instanceof java.util.Map)) {
      return false;
    }
    final java.util.Map map = (java.util.Map) other;
    if (map.size() != this.size) {
      return false;
    }
    for (int i = 0; i < this.size; i++) {
      final Object key = this.keyAt(i);
      final Object value = this.valueAt(i);
      if (!java.util.Objects.equals(value, map.get(key)) || (value == null && !map.containsKey(key))) {
        return false;
      }
    }
    return true;
  }

  /**
   * Sum of key hash XOR value hash over all entries, with null counting as 0, the same rule
   * java.util.Map uses, so it agrees with equals against such maps.
   */
  @Override public int hashCode() {
    int res = 0;
    for (int i = 0; i < this.size; i++) {
      final Object key = this.keyAt(i);
      final Object value = this.valueAt(i);
      res += (key == null ? 0 : key.hashCode()) ^ (value == null ? 0 : value.hashCode());
    }
    return res;
  }

  /**
   * Entries appear in hash order, e.g. "{a=1, b=2}".
   */
  @Override public String toString() {
    final StringBuilder sb = new StringBuilder("{");
    for (int i = 0; i < this.size; i++) {
      if (i > 0) {
        sb.append(", ");
      }
      sb.append(this.keyAt(i)).append('=').append(this.valueAt(i));
    }
    return sb.append('}').toString();
  }
}
