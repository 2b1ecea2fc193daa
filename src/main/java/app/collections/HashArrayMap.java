/*
 * A Map that uses ArrayMapBase's array storage and adds the bulk key operations that the key set
 * view calls. The entry set, key set and values views are each created on first request and cached
 * in a field. Every later call returns that same object.
 */
package app.collections;

import androidx.datastore.preferences.protobuf.HashArrayMapEntrySet;

public final class HashArrayMap extends ArrayMapBase
    implements java.util.Map {
  public MapKeySet keySetCache;
  public MapValues valuesCache;
  public HashArrayMapEntrySet entrySetCache;

  public HashArrayMap() {
    this(0);
  }

  public HashArrayMap(final int initialCapacity) {
    super(initialCapacity);
  }

  public boolean containsAllKeys(final java.util.Collection keys) {
    for (final Object key : keys) {
      if (!super.containsKey(key)) {
        return false;
      }
    }
    return true;
  }

  public boolean removeAllKeys(final java.util.Collection keys) {
    int sz = this.size;
    for (final Object key : keys) {
      super.remove(key);
    }
    // Returns true only when at least one key was actually removed; keys that are not in the map
    // leave size unchanged.
    return sz != this.size;
  }

  public boolean retainAllKeys(final java.util.Collection keys) {
    int sz = this.size;
    // Walks backwards so that removeAt, which shifts later entries down, never skips an index that
    // has not been checked yet.
    for (int i = sz - 1; i >= 0; --i) {
      if (!keys.contains(this.keyAt(i))) {
        this.removeAt(i);
      }
    }
    return sz != this.size;
  }

  @Override public java.util.Set entrySet() {
    HashArrayMapEntrySet res = this.entrySetCache;
    if (res == null) {
      this.entrySetCache = res = new HashArrayMapEntrySet(this, 2);
    }
    return res;
  }

  @Override public java.util.Set keySet() {
    MapKeySet res = this.keySetCache;
    if (res == null) {
      this.keySetCache = res = new MapKeySet(this);
    }
    return res;
  }

  @Override public void putAll(final java.util.Map other) {
    // Reserves room for every incoming entry in one step; duplicate keys can leave the final size
    // below this reservation.
    this.ensureCapacity(this.size + other.size());
    for (final java.util.Map.Entry entry : (java.util.Set<java.util.Map.Entry>) other.entrySet()) {
      this.put(entry.getKey(), entry.getValue());
    }
  }

  @Override public java.util.Collection values() {
    MapValues res = this.valuesCache;
    if (res == null) {
      this.valuesCache = res = new MapValues(this);
    }
    return res;
  }
}
