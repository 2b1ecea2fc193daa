// Stand-in for the Facebook SDK's com.facebook.ProfileManager (obfuscated j_2): the current profile. The stand-in
// keeps none.
package com.facebook;

public final class j_2 {
    public static final Companion f = new Companion();
    private static final j_2 INSTANCE = new j_2();

    private j_2() {
    }

    /** Sets (null: clears) the current profile. */
    public void a(Object profile, boolean save) {
    }

    public static final class Companion {
        private Companion() {
        }

        /** The manager. */
        public j_2 v() {
            return INSTANCE;
        }
    }
}
