// Stand-in for Google Analytics for Firebase's obfuscated measurement internal com.google.android.gms.measurement.internal.zzmo (play-services-measurement): the screen tracker of the measurement service; only the members that the code calls.
package com.google.android.gms.measurement.internal;

public class zzmo {
    /** The current screen (none here). */
    public Object s(boolean includeId) {
        return null;
    }
}
