// Stand-in for Google Analytics for Firebase's obfuscated measurement internal com.google.android.gms.measurement.internal.zzgi (play-services-measurement): the measurement flags with their defaults; only the flags that the code reads.
package com.google.android.gms.measurement.internal;

public final class zzgi {
    /** The most bytes of entries in one upload bundle. */
    public static final zzgg j = new zzgg(65536);
    /** The most entries in one upload bundle. */
    public static final zzgg k = new zzgg(1000);
    /** The interval of the engagement task in ms. */
    public static final zzgg q0 = new zzgg(3600000L);
    /** Whether an upload bundle always takes its first entry. */
    public static final zzgg r1 = new zzgg(Boolean.FALSE);

    private zzgi() {
    }
}
