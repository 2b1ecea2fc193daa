// Stand-in for the Facebook SDK's com.facebook.FacebookSdk (facebook-core): the SDK's settings. Nothing is sent.
package com.facebook;

import android.content.Context;

public final class FacebookSdk {
    private static volatile Context applicationContext;

    private FacebookSdk() {
    }

    public static void sdkInitialize(Context context) {
        applicationContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    /** The application context (null before sdkInitialize). */
    public static Context a() {
        return applicationContext;
    }

    /** The Facebook application id (the stand-in has none of its own). */
    public static String b() {
        return "stand-in";
    }
}
