// Stand-in for Google Analytics for Firebase's obfuscated measurement internal com.google.android.gms.measurement.internal.zzlw (play-services-measurement): the event logger of the measurement service; logs nothing and never reaches the network.
package com.google.android.gms.measurement.internal;

import android.os.Bundle;

public class zzlw {
    /** Logs an event. */
    public void w(Bundle params, String origin, String name) {
    }
}
