/*
 * Holds one process-wide runtime: initialize stores it, and getInstance reads it, throwing
 * IllegalStateException while none is stored. A later initialize replaces it.
 */
package app.delivery;

import app.scheduling.DatabaseHelper;

/**
 * The process-wide event delivery runtime; getInstance fails until initialize has run.
 */
public final class DeliveryRuntime {
    /**
     * Volatile, so a runtime stored on one thread is seen by getInstance on another.
     */
    private static volatile DeliveryRuntime instance;
    public final DatabaseHelper uploader;

    public DeliveryRuntime(DatabaseHelper uploader) {
        this.uploader = uploader;
    }

    public static void initialize(DeliveryRuntime runtime) {
        instance = runtime;
    }

    public static DeliveryRuntime getInstance() {
        DeliveryRuntime runtime = instance;
        if (runtime == null) {
            throw new IllegalStateException("Not initialized!");
        }
        return runtime;
    }
}
