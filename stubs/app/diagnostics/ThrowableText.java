// Stand-in for the Facebook SDK's throwable-to-text helper (facebook-core), under the name the code gives it.
package app.diagnostics;

import android.util.Log;

public final class ThrowableText {
    private ThrowableText() {
    }

    /** The throwable with its stack trace, as text. */
    public static String describe(Throwable throwable) {
        return Log.getStackTraceString(throwable);
    }
}
