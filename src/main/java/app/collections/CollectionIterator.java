/*
 * Iterates by position over a HashArrayMap's keys (kind 0) or values (kind 1), or over an
 * ArrayBuffer's items (any other kind), reading each element through the source's indexed
 * accessors. The index and size fields act as a cursor. remove deletes the element that next just
 * returned, then moves both back by one.
 */
package app.collections;

import kotlin.jvm.internal.markers.KMutableIterator;

public final class CollectionIterator
    implements java.util.Iterator, KMutableIterator {
  public Object source;
  public int kind;
  public int size;
  public int index;
  public boolean canRemove;

  public CollectionIterator(final HashArrayMap map, final int kind) {
    this(map.size);
    this.kind = kind;
    this.source = map;
  }

  public CollectionIterator(final ArrayBuffer items) {
    this(items.size);
    this.kind = 2;
    this.source = items;
  }

  /**
   * Size is fixed here, and only remove lowers it afterwards.
   */
  public CollectionIterator(final int size) {
    this.size = size;
  }

  @Override public boolean hasNext() {
    return this.index < this.size;
  }

  @Override public Object next() {
    if (!this.hasNext()) {
      throw new java.util.NoSuchElementException();
    }
    final Object value;
    final int index = this.index;
    switch (this.kind) {
      case 0:
        value = ((HashArrayMap) this.source).keyAt(index);
        break;
      case 1:
        value = ((HashArrayMap) this.source).valueAt(index);
        break;
      default:
        value = ((ArrayBuffer) this.source).items[index];
        break;
    }
    this.index++;
    this.canRemove = true;
    return value;
  }

  @Override public void remove() {
    if (!this.canRemove) {
      throw new IllegalStateException("Call next() before removing an element.");
    }
    // Example: after next returned position 2, index is 3. n becomes 2 and that slot is removed,
    // so index 2 now points at the element that followed it.
    int n = this.index - 1;
    this.index = n;
    switch (this.kind) {
      case 0:
        ((HashArrayMap) this.source).removeAt(n);
        break;
      case 1:
        ((HashArrayMap) this.source).removeAt(n);
        break;
      default:
        ((ArrayBuffer) this.source).removeAt(n);
        break;
    }
    this.size--;
    this.canRemove = false;
  }
}
