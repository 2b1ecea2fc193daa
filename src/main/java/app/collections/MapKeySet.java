/*
 * A Set view over a HashArrayMap's keys that stores nothing itself. Queries, removals, clear and
 * iteration all go straight to the backing map, so a change made through either one shows in the
 * other. add and addAll throw UnsupportedOperationException. Iteration uses CollectionIterator in
 * key mode. equals and hashCode follow the java.util.Set contract, so this view equals any other
 * set with the same keys.
 */
package app.collections;

public final class MapKeySet implements java.util.Set {
  public final HashArrayMap map;

  public MapKeySet(HashArrayMap map) {
    this.map = map;
  }

  @Override
  public boolean add(Object other) {
    throw new UnsupportedOperationException();
  }

  @Override
  public boolean addAll(java.util.Collection other) {
    throw new UnsupportedOperationException();
  }

  @Override
  public void clear() {
    this.map.clear();
  }

  @Override
  public boolean contains(Object other) {
    return this.map.containsKey(other);
  }

  @Override
  public boolean containsAll(java.util.Collection other) {
    return this.map.containsAllKeys(other);
  }

  @Override
  public boolean equals(Object other) {
    boolean res = true;
    if (this != other) {
      if (other instanceof java.util.Set) {
        java.util.Set other2 = (java.util.Set) other;
        try {
          HashArrayMap map = this.map;
          // The sets match when the sizes are equal and every element of the other set is a key
          // here. The catch turns a NullPointerException or ClassCastException from that check
          // into false.
          if (map.size != other2.size() || !map.containsAllKeys(other2)) {
            res = false;
          }
        } catch (NullPointerException | ClassCastException ex) {
          res = false;
        }
      } else {
        res = false;
      }
    }
    return res;
  }

  @Override
  public int hashCode() {
    final ArrayMapBase map = this.map;
    int res = 0;
    // Sums the key hashes, with null counting as 0, so the result does not depend on the order of
    // the entries.
    for (int i = map.size - 1; i >= 0; --i) {
      final Object element = map.keyAt(i);
      res += element == null ? 0 : element.hashCode();
    }
    return res;
  }

  @Override
  public boolean isEmpty() {
    return this.map.isEmpty();
  }

  @Override
  public java.util.Iterator iterator() {
    return new CollectionIterator(this.map, 0);
  }

  @Override
  public boolean remove(Object other) {
    final ArrayMapBase map = this.map;
    int index = map.indexOfKey(other);
    if (index >= 0) {
      map.removeAt(index);
      return true;
    }
    return false;
  }

  @Override
  public boolean removeAll(java.util.Collection other) {
    return this.map.removeAllKeys(other);
  }

  @Override
  public boolean retainAll(java.util.Collection other) {
    return this.map.retainAllKeys(other);
  }

  @Override
  public int size() {
    return this.map.size;
  }

  @Override
  public Object[] toArray() {
    final ArrayMapBase map = this.map;
    final int size = map.size;
    final Object[] res = new Object[size];
    for (int i = 0; i < size; i++) {
      res[i] = map.keyAt(i);
    }
    return res;
  }

  @SuppressWarnings("unchecked")
  @Override
  public Object[] toArray(Object[] res) {
    final ArrayMapBase map = this.map;
    final int size = map.size;
    // An array that is too small is replaced by a new one of the same component type and exact
    // size. A larger array gets null after the last key to mark the end.
    if (res.length < size) {
      res = (Object[]) java.lang.reflect.Array.newInstance(
          res.getClass().getComponentType(), size);
    }
    for (int i = 0; i < size; i++) {
      res[i] = map.keyAt(i);
    }
    if (res.length > size) {
      res[size] = null;
    }
    return res;
  }
}
