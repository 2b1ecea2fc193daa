// Stand-in for InMobi SDK's com.inmobi.sdk.InMobiSdk (only the obfuscated entry points the code calls). It never reaches the network: initialization succeeds at once.
package com.inmobi.sdk;

import android.content.Context;

public final class InMobiSdk {
    private static volatile boolean initialized;

    private InMobiSdk() {
    }

    /** Initializes for an account and tells the listener: success, with no error. */
    public static void a(Context context, String accountId, SdkInitializationListener listener, long startTime) {
        initialized = true;
        c(listener, null);
    }

    /** Whether the SDK was initialized. */
    public static boolean b() {
        return initialized;
    }

    /** Reports an initialization outcome: a null message is success, any other an error. */
    public static void c(SdkInitializationListener listener, String errorMessage) {
        if (listener != null) {
            listener.onInitializationComplete(errorMessage == null ? null : new Error(errorMessage));
        }
    }
}
