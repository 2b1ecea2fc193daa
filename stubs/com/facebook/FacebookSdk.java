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

    /**
     * The application context: the one given to sdkInitialize, else the running application's (the
     * SDK sets itself up at the application's start through its own content provider).
     */
    public static Context a() {
        if (applicationContext == null) {
            try {
                applicationContext = (Context) Class.forName("android.app.ActivityThread").getMethod("currentApplication").invoke(null);
            } catch (ReflectiveOperationException e) {
                return null;
            }
        }
        return applicationContext;
    }

    /** The Facebook application id (the stand-in has none of its own). */
    public static String b() {
        return "stand-in";
    }
}
