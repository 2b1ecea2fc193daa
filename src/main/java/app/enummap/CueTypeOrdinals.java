/*
 * Builds a lookup table whose size comes from an 11-element array. Entries 3, 5 and 2 map to 1, 2
 * and 3, and every other entry stays 0, which matches no listed case.
 */
package app.enummap;

import enums.ArrayFactory;

/**
 * Switch lookup table indexed by ordinal.
 */
public abstract class CueTypeOrdinals {
  public static final int[] ordinals;

  static {
    final int[] res = new int[ArrayFactory.create(11).length];
    try {
      res[3] = 1;
    } catch (NoSuchFieldError ignored) {
    }
    try {
      res[5] = 2;
    } catch (NoSuchFieldError ignored) {
    }
    try {
      res[2] = 3;
    } catch (NoSuchFieldError ignored) {
    }
    ordinals = res;
  }
}
