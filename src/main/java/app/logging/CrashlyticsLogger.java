/*
 * Writes the crash reporter's messages to the Android log under one tag, each only when the
 * platform reports that tag loggable at that level.
 */
package app.logging;

import android.util.Log;

/**
 * The crash reporter's log, tag FirebaseCrashlytics.
 */
public final class CrashlyticsLogger {
    public static final CrashlyticsLogger INSTANCE = new CrashlyticsLogger("FirebaseCrashlytics");
    public final String tag;

    public CrashlyticsLogger(String tag) {
        this.tag = tag;
    }

    public void info(String message) {
        if (Log.isLoggable(tag, Log.INFO)) {
            // With no throwable, only the message is written.
            Log.i(tag, message, null);
        }
    }

    public void error(String message, Throwable error) {
        if (Log.isLoggable(tag, Log.ERROR)) {
            Log.e(tag, message, error);
        }
    }
}
