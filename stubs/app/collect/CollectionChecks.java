// Stand-in for Guava's (com.google.common.collect) CollectPreconditions: only the members that the code calls.
package app.collect;

public final class CollectionChecks {
    private CollectionChecks() {
    }

    public static int checkNonNegative(int value, String name) {
        if (value < 0) {
            throw new IllegalArgumentException(name + " cannot be negative but was: " + value);
        }
        return value;
    }
}
