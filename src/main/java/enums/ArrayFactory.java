package enums;

/**
 * Helpers for enums kept as numbers: value n stands for ordinal n - 1, and 0 for none.
 */
public final class ArrayFactory {
    /**
     * All values of an enum of the given size: 1 to size.
     */
    public static int[] create(int size) {
        int[] values = new int[size];
        for (int i = 0; i < size; i++) {
            values[i] = i + 1;
        }
        return values;
    }

    public static int[] newArray(int size) {
        return create(size);
    }

    public static int[] range(int size) {
        return create(size);
    }

    /**
     * The ordinal of a value; throws for 0, which stands for none.
     */
    public static int toIndex(int value) {
        if (value == 0) {
            throw null;
        }
        return value - 1;
    }

    public static int ordinal(int value) {
        return toIndex(value);
    }

    public static int typeFor(int value) {
        return toIndex(value);
    }
}
