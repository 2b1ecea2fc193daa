// Stand-in for Google Analytics for Firebase's obfuscated measurement internal com.google.android.gms.measurement.internal.zzhc (play-services-measurement): one level of the measurement log; writes to the Android log, never to the network.
package com.google.android.gms.measurement.internal;

import android.util.Log;

public class zzhc {
    /** Logs a message with one value. */
    public void b(Object value, String message) {
        Log.v("FA", message + ": " + value);
    }
}
