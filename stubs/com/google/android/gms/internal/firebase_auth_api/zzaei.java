// Stand-in for Firebase Authentication's obfuscated internal com.google.android.gms.internal.firebase_auth_api.zzaei
// (firebase-auth): which reCAPTCHA errors are retried. There is no reCAPTCHA here, so none is.
package com.google.android.gms.internal.firebase_auth_api;

public final class zzaei {
    private zzaei() {
    }

    /** Whether the error is an invalid reCAPTCHA token. */
    public static boolean zzc(Exception error) {
        return false;
    }

    /** Whether the error asks for the reCAPTCHA enterprise flow. */
    public static boolean zzd(Exception error) {
        return false;
    }
}
