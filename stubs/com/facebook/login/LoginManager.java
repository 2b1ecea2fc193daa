// Stand-in for the Facebook SDK's com.facebook.login.LoginManager (facebook-login): only the members that the code
// calls. It never reaches Facebook.
package com.facebook.login;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import com.facebook.FacebookSdk;

import java.util.Map;

public final class LoginManager {
    /** The log tag. */
    public static final String d = "LoginManager";
    private static LoginManager instance;

    /** The log-in preferences. */
    public final SharedPreferences a;

    private LoginManager(Context context) {
        this.a = context.getSharedPreferences("com.facebook.loginManager", Context.MODE_PRIVATE);
    }

    /** The manager (needs FacebookSdk's context). */
    public static synchronized LoginManager a() {
        if (instance == null) {
            instance = new LoginManager(FacebookSdk.a());
        }
        return instance;
    }

    /** Records the end of a log-in attempt (only in the Android log here). */
    public static void b(Activity activity, int result, Map loggingExtras, Exception error, boolean wasLoginActivityTried, p_2 request) {
        Log.d(d, "Log-in ended: " + result + (error != null ? ", " + error.getMessage() : ""));
    }
}
