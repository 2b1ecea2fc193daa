// Stand-in for Firebase Authentication's com.google.firebase.auth.FirebaseAuth (firebase-auth). Never reaches the network; c() is the SDK's sign-out, which here has no signed-in user to drop.
package com.google.firebase.auth;

public class FirebaseAuth {
    private static FirebaseAuth instance;

    /** The app this instance belongs to. */
    public appcore.AppInstance a;

    /** The reCAPTCHA helper, made on first use by the caller. */
    public authflow.RecaptchaConfig j;

    public authflow.RecaptchaConfig f() {
        return j;
    }

    protected FirebaseAuth() {
    }

    public static synchronized FirebaseAuth getInstance() {
        if (instance == null) {
            instance = new FirebaseAuth();
        }
        return instance;
    }

    /** Signs the current user out. */
    public void c() {
    }
}
