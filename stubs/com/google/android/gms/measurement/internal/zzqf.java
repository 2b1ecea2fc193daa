// Stand-in for Google Analytics for Firebase's obfuscated measurement internal com.google.android.gms.measurement.internal.zzqf (play-services-measurement): the measurement utilities; only the members that the code calls.
package com.google.android.gms.measurement.internal;

import android.os.Bundle;

public final class zzqf {
    private zzqf() {
    }

    /** Adds the screen's parameters to an event's parameters (none without a screen). */
    public static void A(Object screen, Bundle params, boolean overwrite) {
    }
}
