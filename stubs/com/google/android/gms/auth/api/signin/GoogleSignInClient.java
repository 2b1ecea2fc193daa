// Stand-in for Google Sign-In's com.google.android.gms.auth.api.signin.GoogleSignInClient (play-services-auth). It
// never reaches Google: signing in signs in this device's stand-in account, whose ID token is made here, on this
// machine.
package com.google.android.gms.auth.api.signin;

import android.content.Context;
import android.provider.Settings;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.security.SecureRandom;

public class GoogleSignInClient {
    private static GoogleSignInAccount signedIn;

    public final GoogleSignInOptions options;
    /** The id of this device's stand-in account, made from the device's ANDROID_ID. */
    private final String accountId;

    GoogleSignInClient(Context context, GoogleSignInOptions options) {
        this.options = options;
        accountId = "local-google-" + Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
    }

    /** Signs in this device's stand-in account (with a new ID token when it is not signed in). */
    public Task<GoogleSignInAccount> silentSignIn() {
        synchronized (GoogleSignInClient.class) {
            if (signedIn == null || !signedIn.getId().equals(accountId)) {
                signedIn = new GoogleSignInAccount(accountId, newToken(), options.requestEmail ? "player@localhost" : null, "Player");
            }
            return Tasks.forResult(signedIn);
        }
    }

    public Task<Void> signOut() {
        synchronized (GoogleSignInClient.class) {
            signedIn = null;
        }
        return Tasks.forResult(null);
    }

    static GoogleSignInAccount lastSignedIn() {
        synchronized (GoogleSignInClient.class) {
            return signedIn;
        }
    }

    private static String newToken() {
        byte[] bytes = new byte[24];
        new SecureRandom().nextBytes(bytes);
        StringBuilder text = new StringBuilder("local-google-");
        for (byte b : bytes) {
            text.append(Character.forDigit((b >> 4) & 15, 16)).append(Character.forDigit(b & 15, 16));
        }
        return text.toString();
    }
}
