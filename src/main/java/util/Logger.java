/*
 * Turns failed argument and state checks into IllegalArgumentException and IllegalStateException,
 * and passes warnings, with an optional cause, to the Android log under the caller's tag.
 */
package util;

import android.util.Log;

/**
 * State checks and warnings of the media code.
 */
public final class Logger {
    public static void check(boolean expression) {
        if (!expression) {
            throw new IllegalArgumentException();
        }
    }

    public static void checkState(boolean expression) {
        if (!expression) {
            throw new IllegalStateException();
        }
    }

    public static void warn(String tag, String message) {
        Log.w(tag, message);
    }

    public static void warn(String tag, String message, Throwable cause) {
        Log.w(tag, message, cause);
    }
}
