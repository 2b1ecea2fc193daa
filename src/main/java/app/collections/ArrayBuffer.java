package app.collections;

/**
 * Growable array of objects: items[0..size) hold the elements in order.
 */
public class ArrayBuffer {
  public Object[] items;
  public int size;

  public ArrayBuffer() {
    this.items = new Object[4];
  }

  public void add(final Object item) {
    if (this.size == this.items.length) {
      this.items = java.util.Arrays.copyOf(this.items, this.size << 1);
    }
    this.items[this.size++] = item;
  }

  /**
   * Shifts the later items down one slot.
   */
  public Object removeAt(final int index) {
    final Object old = this.items[index];
    System.arraycopy(this.items, index + 1, this.items, index, this.size - index - 1);
    this.items[--this.size] = null;
    return old;
  }
}
