// Stand-in for the Facebook SDK's login enum helpers (obfuscated com.facebook.login.d_2): the names of a default
// audience, a target app and a log-in behaviour's activity action.
package com.facebook.login;

public final class d_2 {
    private d_2() {
    }

    /** The name of a default audience. */
    public static String E(Object audience) {
        return String.valueOf(audience);
    }

    /** The name of a target app (1: facebook, 2: instagram). */
    public static String d(int targetApp) {
        return targetApp == 2 ? "instagram" : "facebook";
    }

    /** The intent action of a log-in behaviour. */
    public static String F(Object behavior) {
        return "android.intent.action.VIEW";
    }
}
