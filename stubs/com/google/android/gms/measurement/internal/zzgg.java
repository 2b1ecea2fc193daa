// Stand-in for Google Analytics for Firebase's obfuscated measurement internal com.google.android.gms.measurement.internal.zzgg (play-services-measurement): one measurement flag; there is no remote config here, so it always has its default.
package com.google.android.gms.measurement.internal;

public final class zzgg {
    private final Object defaultValue;

    public zzgg(Object defaultValue) {
        this.defaultValue = defaultValue;
    }

    /** The flag's value (the given override when not null, else the default). */
    public Object a(Object override) {
        return override != null ? override : defaultValue;
    }
}
