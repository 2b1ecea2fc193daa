// Stand-in for the Facebook SDK's com.facebook.internal.Logger (facebook-core): the SDK's debug log. No logging behaviour is enabled here, so it writes nothing.
package com.facebook.internal;

import com.facebook.LoggingBehavior;

public final class Logger {
    private Logger() {
    }

    public static void log(LoggingBehavior behavior, String tag, String format, Object... args) {
    }
}
