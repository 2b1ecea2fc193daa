// Stand-in for Google Analytics for Firebase's obfuscated measurement internal com.google.android.gms.measurement.internal.zzam (play-services-measurement): the measurement config; only the members that the code calls.
package com.google.android.gms.measurement.internal;

public class zzam {
    /** Whether a boolean flag is on for an app (null: any app). */
    public boolean y(String appId, zzgg flag) {
        return Boolean.TRUE.equals(flag.a(null));
    }

    /** Whether events are sent without the screen's ids. */
    public boolean z() {
        return false;
    }
}
