/*
 * Static lookup table used by AdSessionFactory to turn an ad type into a case number: slot i holds
 * i + 1 for slots 0 to 4, so for example slot 2 gives 3.
 */
package ads.core;

import enums.ArrayFactory;

public abstract class ImpressionOwnerMap {
    public static final int[] indexMap;

    static {
        indexMap = new int[ArrayFactory.create(5).length];
        try {
            indexMap[0] = 1;
        } catch (NoSuchFieldError unused) {
        }
        try {
            indexMap[1] = 2;
        } catch (NoSuchFieldError unused2) {
        }
        try {
            indexMap[2] = 3;
        } catch (NoSuchFieldError unused3) {
        }
        try {
            indexMap[3] = 4;
        } catch (NoSuchFieldError unused4) {
        }
        try {
            indexMap[4] = 5;
        } catch (NoSuchFieldError unused5) {
        }
    }
}
