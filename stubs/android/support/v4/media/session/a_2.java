// Stand-in for helpers that the shrinker parked in android.support.v4.media.session.a_2 (the media session intent handlers and the Firebase datatransport log helpers): only the members that the code calls.
package android.support.v4.media.session;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

public final class a_2 {
    private a_2() {
    }

    /** The log tag of a datatransport component ("TRuntime." + name, cut to 23 characters). */
    public static String q(String name) {
        String tag = "TRuntime." + name;
        return tag.length() > 23 ? tag.substring(0, 23) : tag;
    }

    /** Logs a debug message with one argument under a datatransport component's tag. */
    public static void l(String name, String format, Object arg) {
        String tag = q(name);
        if (Log.isLoggable(tag, Log.DEBUG)) {
            Log.d(tag, String.format(format, arg));
        }
    }

    /** The preferences the messaging client keeps its proxy state in. */
    public static SharedPreferences p(Context context) {
        return context.getSharedPreferences("com.google.firebase.messaging", Context.MODE_PRIVATE);
    }

    /** The media session's connect step: there is no media session here, so it ends at once. */
    public static Object f(Object a, Object b, Object c, Object d, Object e, Object continuation) {
        return kotlin.Unit.INSTANCE;
    }

    /** The media session's playback step: ends at once. */
    public static Object g(Object a, Object b, Object c, Object d, Object e, Object f, Object continuation) {
        return kotlin.Unit.INSTANCE;
    }

    /** The media session's reconnect step: ends at once. */
    public static Object h(Object a, Object b, Object c, Object d, Object e, Object continuation) {
        return kotlin.Unit.INSTANCE;
    }

    /** The media session's disconnect step: ends at once. */
    public static Object i(Object a, Object b, Object c, Object d, Object e, Object continuation) {
        return kotlin.Unit.INSTANCE;
    }
}
