/*
 * Static table whose length comes from ArrayFactory.newArray(6) and whose first six slots hold 1
 * to 6, so indexMap[i] is i + 1 for i from 0 to 5 and any further slots stay 0. The array must be
 * at least six long, since slot 5 is written directly.
 */
package ads.core;

import enums.ArrayFactory;

public abstract class IndexMapHolder {
    public static final int[] indexMap;

    static {
        int[] iArr = new int[ArrayFactory.newArray(6).length];

        try {
            iArr[0] = 1;
        } catch (NoSuchFieldError ignored) {
        }

        try {
            iArr[1] = 2;
        } catch (NoSuchFieldError ignored) {
        }

        try {
            iArr[2] = 3;
        } catch (NoSuchFieldError ignored) {
        }

        try {
            iArr[3] = 4;
        } catch (NoSuchFieldError ignored) {
        }

        try {
            iArr[4] = 5;
        } catch (NoSuchFieldError ignored) {
        }

        try {
            iArr[5] = 6;
        } catch (NoSuchFieldError ignored) {
        }

        indexMap = iArr;
    }
}
