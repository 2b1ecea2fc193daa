// Stand-in for Google Analytics for Firebase's obfuscated measurement internal com.google.android.gms.measurement.internal.zzhe (play-services-measurement): the measurement log; only the members that the code calls.
package com.google.android.gms.measurement.internal;

public class zzhe {
    /** The verbose level. */
    public final zzhc o = new zzhc();
}
