/*
 * Static table from an Orientation ordinal to a fixed case number from 1 to 8.
 */
package ads.core;

public abstract class OrientationSwitchMap {
    public static final int[] $SwitchMap$ads$core$Orientation;

    static {
        // Slots are not filled in ordinal order: ordinal 0 maps to 1, 5 to 2, 2 to 3, 4 to 4, 1 to
        // 5, 6 to 6, 3 to 7 and 7 to 8. Orientation needs at least eight constants, because index
        // 7 is written directly.
        int[] iArr = new int[Orientation.values().length];

        try {
            iArr[0] = 1;
        } catch (NoSuchFieldError ignored) {
        }

        try {
            iArr[5] = 2;
        } catch (NoSuchFieldError ignored) {
        }

        try {
            iArr[2] = 3;
        } catch (NoSuchFieldError ignored) {
        }

        try {
            iArr[4] = 4;
        } catch (NoSuchFieldError ignored) {
        }

        try {
            iArr[1] = 5;
        } catch (NoSuchFieldError ignored) {
        }

        try {
            iArr[6] = 6;
        } catch (NoSuchFieldError ignored) {
        }

        try {
            iArr[3] = 7;
        } catch (NoSuchFieldError ignored) {
        }

        try {
            iArr[7] = 8;
        } catch (NoSuchFieldError ignored) {
        }

        $SwitchMap$ads$core$Orientation = iArr;
    }
}
