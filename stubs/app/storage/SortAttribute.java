// Stand-in for AndroidX DataStore's androidx.datastore.core.DataStoreImpl, under the name the code gives it: the
// members its first read uses (read the state, the process coordinator's lock, the in-memory cache). It keeps the
// value in memory only.
package app.storage;

import kotlin.jvm.functions.Function0;

public class SortAttribute {
    public final Cache cache = new Cache();
    private final Coordinator coordinator = new Coordinator();

    /** The coordinator that serializes reads and writes. */
    public Coordinator coordinator() {
        return coordinator;
    }

    /** Reads the current state (here the cached value); requireLock tells whether the caller holds the lock. */
    public static Object readState(SortAttribute store, boolean requireLock) {
        return store.cache.value;
    }

    /** The in-memory copy of the data. */
    public static final class Cache {
        public volatile Object value;

        public synchronized void update(Object newValue) {
            value = newValue;
        }
    }

    /** Runs blocks one at a time. */
    public static final class Coordinator {
        public synchronized Object lock(Function0<Object> block) {
            return block.invoke();
        }
    }
}
