// Stand-in for Google Analytics for Firebase's obfuscated measurement internal com.google.android.gms.measurement.internal.zzop (play-services-measurement): the engagement tracker of the measurement service; only the members that the code calls.
package com.google.android.gms.measurement.internal;

public class zzop {
    /** The service (a zzio). */
    public Object b;

    /** Checks that the caller is on the service thread. */
    public void l() {
    }

    /** Checks that the tracker is initialized. */
    public void m() {
    }
}
