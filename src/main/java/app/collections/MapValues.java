package app.collections;

/**
 * Live view of the map's values. Removals write through to the map, and adding throws.
 */
public final class MapValues extends java.util.AbstractCollection {
  public final HashArrayMap map;

  public MapValues(final HashArrayMap map) {
    this.map = map;
  }

  @Override public java.util.Iterator iterator() {
    return new CollectionIterator(this.map, 1);
  }

  @Override public int size() {
    return this.map.size;
  }

  @Override public void clear() {
    this.map.clear();
  }

  @Override public boolean contains(final Object value) {
    return this.map.containsValue(value);
  }
}
