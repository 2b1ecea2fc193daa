// Stand-in for Google Analytics for Firebase's obfuscated measurement internal com.google.android.gms.measurement.internal.zzio (play-services-measurement): the measurement service's object graph; only the members that the code calls. Nothing here builds it.
package com.google.android.gms.measurement.internal;

public class zzio {
    /** The persisted measurement state. */
    public analytics.PersistedConfig h;
    /** The log. */
    public zzhe i;
    /** The config. */
    public zzam g;
    /** The clock. */
    public Object n;
    /** The screen tracker. */
    public zzmo o;
    /** The event logger. */
    public zzlw p;

    /** Whether the service is enabled. */
    public boolean e() {
        return false;
    }

    /** Checks that a component is there. */
    public static void i(Object component) {
        if (component == null) {
            throw new IllegalStateException("Component not created");
        }
    }

    /** Checks that a component is there. */
    public static void j(Object component) {
        i(component);
    }

    /** Checks that a component is there. */
    public static void k(Object component) {
        i(component);
    }
}
