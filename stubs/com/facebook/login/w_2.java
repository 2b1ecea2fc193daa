// Stand-in for the Facebook SDK's com.facebook.login.LoginLogger and permission helpers (obfuscated w_2): only the
// members that the code calls. There is no log-in logger here, so nothing is logged or sent.
package com.facebook.login;

import android.content.Context;
import android.os.Bundle;

public final class w_2 {
    public static final Companion a = new Companion();

    /** The Facebook app's version. */
    public String c;
    /** The event logger. */
    public final Events b = new Events();

    private w_2() {
    }

    /** Whether a permission is a publish or manage one. */
    public static boolean d(String permission) {
        return permission != null && (permission.startsWith("publish") || permission.startsWith("manage")
                || "ads_management".equals(permission) || "create_event".equals(permission) || "rsvp_event".equals(permission));
    }

    /** The parameters of a log-in event of an attempt. */
    public static Bundle b(String authId) {
        Bundle bundle = new Bundle();
        bundle.putLong("1_timestamp_ms", System.currentTimeMillis());
        bundle.putString("0_auth_logger_id", authId);
        return bundle;
    }

    public static final class Companion {
        private Companion() {
        }

        /** The log-in logger of a context: none here. */
        public w_2 c(Context context) {
            return null;
        }
    }

    /** Logs log-in events (nowhere). */
    public static final class Events {
        public void q(Bundle parameters, String eventName) {
        }
    }
}
