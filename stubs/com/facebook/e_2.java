// Stand-in for the Facebook SDK's com.facebook.AccessTokenManager (obfuscated e_2). It never reaches Facebook: it
// signs in this device's stand-in account with a token it makes on this machine, so the game's Facebook log-in goes
// on to the game server with that token.
package com.facebook;

import android.provider.Settings;

import java.security.SecureRandom;
import java.util.Date;

public final class e_2 {
    public static final Companion f = new Companion();
    private static final e_2 INSTANCE = new e_2();

    /** The signed-in token, or null. */
    AccessToken current;

    private e_2() {
    }

    /**
     * Refreshes the current token and tells the callback. Without a token of this device's account
     * that account signs in first, with a new token made here.
     */
    public void a(AccessToken.AccessTokenRefreshCallback callback) {
        AccessToken token;
        synchronized (this) {
            if (current == null || current.b() || !current.h.equals(accountId())) {
                current = newToken();
            }
            token = current;
        }
        if (callback != null) {
            callback.OnTokenRefreshed(token);
        }
    }

    /** Sets (null: clears) the current token; the stand-in keeps it in memory only. */
    public synchronized void d(AccessToken token, boolean save) {
        current = token;
    }

    private static AccessToken newToken() {
        byte[] bytes = new byte[24];
        new SecureRandom().nextBytes(bytes);
        StringBuilder text = new StringBuilder("local-fb-");
        for (byte b : bytes) {
            text.append(Character.forDigit((b >> 4) & 15, 16)).append(Character.forDigit(b & 15, 16));
        }
        // 60 days, as long-lived tokens last.
        Date expires = new Date(System.currentTimeMillis() + 60L * 24 * 60 * 60 * 1000);
        return new AccessToken(text.toString(), FacebookSdk.b(), accountId(), expires);
    }

    /** The stand-in account of this device: its id is made from the device's ANDROID_ID. */
    private static String accountId() {
        return "local-facebook-" + Settings.Secure.getString(FacebookSdk.a().getContentResolver(), Settings.Secure.ANDROID_ID);
    }

    public static final class Companion {
        private Companion() {
        }

        /** The manager. */
        public e_2 n() {
            return INSTANCE;
        }
    }
}
