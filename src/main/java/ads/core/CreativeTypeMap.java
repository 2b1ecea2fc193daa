/*
 * Static lookup table whose slots 2 and 1 hold the values 1 and 2; every other slot holds zero.
 */
package ads.core;

import enums.ArrayFactory;

public abstract class CreativeTypeMap {
    public static final int[] indexMap;

    static {
        indexMap = new int[ArrayFactory.create(6).length];
        try {
            indexMap[2] = 1;
        } catch (NoSuchFieldError unused) {
        }
        try {
            indexMap[1] = 2;
        } catch (NoSuchFieldError unused2) {
        }
    }
}
