package app.copy;

/**
 * Array range copy: src[start..end) to dest from destOffset.
 */
public final class ArrayCopy {
  private ArrayCopy() {
  }

  public static int[] copy(final int destOffset, final int start, final int end, final int[] src,
      final int[] dest) {
    System.arraycopy(src, start, dest, destOffset, end - start);
    return dest;
  }
}
