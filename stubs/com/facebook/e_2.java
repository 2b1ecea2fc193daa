// Stand-in for the Facebook SDK's com.facebook.AccessTokenManager (obfuscated e_2). It never reaches Facebook: there is no stored token to refresh or clear.
package com.facebook;

public final class e_2 {
    public static final Companion f = new Companion();
    private static final e_2 INSTANCE = new e_2();

    private e_2() {
    }

    /** Refreshes the current token, telling the callback; with no token here nothing is refreshed. */
    public void a(Object callback) {
    }

    /** Sets (null: clears) the current token, optionally saving it. */
    public void d(Object token, boolean save) {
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
