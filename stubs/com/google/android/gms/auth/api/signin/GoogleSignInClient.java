// Stand-in for Google Sign-In's com.google.android.gms.auth.api.signin.GoogleSignInClient (play-services-auth). It
// never reaches Google: signing in signs in one stand-in account, whose ID token is made here, on this machine.
package com.google.android.gms.auth.api.signin;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.security.SecureRandom;

public class GoogleSignInClient {
    /** The id of the one stand-in account. */
    public static final String ACCOUNT_ID = "local-google-account";

    private static GoogleSignInAccount signedIn;

    public final GoogleSignInOptions options;

    GoogleSignInClient(GoogleSignInOptions options) {
        this.options = options;
    }

    /** Signs in the stand-in account (with a new ID token when none is signed in). */
    public Task<GoogleSignInAccount> silentSignIn() {
        synchronized (GoogleSignInClient.class) {
            if (signedIn == null) {
                signedIn = new GoogleSignInAccount(ACCOUNT_ID, newToken(), options.requestEmail ? "player@localhost" : null, "Player");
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
