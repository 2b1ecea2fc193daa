// Stand-in for the hash of WorkManager's WorkInfo.State after R8 unboxed the enum to an int (0 = null, 1.. = ordinal + 1).
package hashing;

public final class StateHash {
    private StateHash() {
    }

    public static int hash(int state) {
        return state;
    }
}
