/*
 * Builds a lookup table whose size comes from an 11-element array. Only entry 7 maps to 1, and
 * every other entry stays 0.
 */
package app.enummap;

import enums.ArrayFactory;

/**
 * Switch lookup table indexed by ordinal.
 */
public abstract class CueKindOrdinals {
  public static final int[] ordinals;

  static {
    final int[] res = new int[ArrayFactory.create(11).length];
    try {
      res[7] = 1;
    } catch (NoSuchFieldError ignored) {
    }
    ordinals = res;
  }
}
