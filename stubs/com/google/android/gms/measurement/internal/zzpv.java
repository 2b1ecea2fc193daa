// Stand-in for Google Analytics for Firebase's obfuscated measurement internal com.google.android.gms.measurement.internal.zzpv (play-services-measurement): the upload side of the measurement service; only the members that the code calls.
package com.google.android.gms.measurement.internal;

public class zzpv {
    private final zzam config = new zzam();

    /** The measurement config. */
    public zzam h0() {
        return config;
    }
}
