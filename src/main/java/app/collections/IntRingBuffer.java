/*
 * A growable circular queue of ints whose capacity stays a power of two, so positions wrap with a
 * bitwise AND on mask.
 */
package app.collections;

import app.copy.ArrayCopy;

public final class IntRingBuffer {
  public int[] elements = new int[8];
  public int head;
  public int tail;
  public int mask = 7;

  public void addLast(int element) {
    int tail = this.tail;
    this.elements[tail] = element;
    this.tail = tail = (tail + 1) & this.mask;
    final int head = this.head;
    // Tail meeting head after a write means the buffer is full. Capacity doubles, for example from
    // 8 to 16 with mask 15, and the contents are reordered so head becomes 0 and tail the old
    // length.
    if (tail == head) {
      final int len = this.elements.length;
      final int endSize = len - head;
      final int newCapacity = len << 1;
      // A left shift past the int range turns negative and is rejected here.
      if (newCapacity < 0) {
        throw new RuntimeException("Max array capacity exceeded");
      }
      final int[] newArray = new int[newCapacity];
      ArrayCopy.copy(0, head, len, this.elements, newArray);
      ArrayCopy.copy(endSize, 0, this.head, this.elements, newArray);
      this.elements = newArray;
      this.head = 0;
      this.tail = len;
      this.mask = newCapacity - 1;
    }
  }
}
