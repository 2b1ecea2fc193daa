// Stand-in for Firebase Cloud Messaging's com.google.firebase.messaging.FirebaseMessaging (firebase-messaging), only the obfuscated members the code calls. It never reaches the network: the push token is made on this machine, once per process.
package com.google.firebase.messaging;

import android.content.Context;

import appcore.AppInstance;

import java.util.UUID;

public class FirebaseMessaging {
    /** How long a token stays fresh (the SDK's seven days), in milliseconds. */
    public static final long k = 7L * 24 * 60 * 60 * 1000;
    private static final String LOCAL_TOKEN = "local-" + UUID.randomUUID();

    public final AppInstance a_5;
    public final Context b;
    public final Metadata h;

    public FirebaseMessaging(AppInstance app, Context context) {
        this.a_5 = app;
        this.b = context;
        this.h = new Metadata(context);
    }

    /** The token store of a context; this stand-in keeps none. */
    public static <T> T c(Context context) {
        return null;
    }

    /** Gets the push token, blocking. */
    public String a() {
        return LOCAL_TOKEN;
    }
}
