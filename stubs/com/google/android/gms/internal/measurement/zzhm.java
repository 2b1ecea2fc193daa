// Stand-in for Google Analytics for Firebase's obfuscated measurement internal com.google.android.gms.internal.measurement.zzhm (play-services-measurement): an upload bundle entry; only the members that the code calls.
package com.google.android.gms.internal.measurement;

public class zzhm {
    /** The entry's start time in ms. */
    public long zzd() {
        return 0L;
    }

    /** The entry's size. */
    public long zzcf() {
        return 0L;
    }
}
