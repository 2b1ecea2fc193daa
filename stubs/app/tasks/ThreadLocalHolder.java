// Stand-in for AndroidX Core's ResourcesCompat scratch TypedValue per thread (sTempTypedValue), under the name the
// code gives it.
package app.tasks;

import android.util.TypedValue;

public final class ThreadLocalHolder {
    public static final ThreadLocal<TypedValue> instance = new ThreadLocal<>();

    private ThreadLocalHolder() {
    }
}
