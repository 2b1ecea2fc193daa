package ads.core;

import android.app.UiModeManager;
import android.util.Log;

/**
 * The ad SDK's log: messages go to the Android log under one tag.
 */
public final class Logger {
    public static UiModeManager uiModeManager;

    public static void error(String message, Throwable cause) {
        Log.e("AdSdk", message, cause);
    }

    public static void e(String message, Throwable cause) {
        Log.e("AdSdk", message, cause);
    }

    public static void info(String message, Throwable cause) {
        Log.i("AdSdk", message, cause);
    }

    public static void i(String message, Throwable cause) {
        Log.i("AdSdk", message, cause);
    }

    /** The ad stand-in never reaches the network, so it always reports offline. */
    public static boolean isOnline(android.content.Context context) {
        return false;
    }

    public static void log(String message, Throwable cause) {
        Log.d("AdSdk", message, cause);
    }

    public static void warn(String message) {
        Log.w("AdSdk", message);
    }
}
