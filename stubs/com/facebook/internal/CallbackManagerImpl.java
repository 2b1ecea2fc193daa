// Stand-in for the Facebook SDK's com.facebook.internal.CallbackManagerImpl (facebook-core): hands activity results
// to the callbacks registered for their request codes.
package com.facebook.internal;

import android.content.Intent;

import java.util.HashMap;
import java.util.Map;

public final class CallbackManagerImpl {
    /** The callbacks for every manager. */
    public static final Companion b = new Companion();
    private static final Map<Integer, Callback> STATIC_CALLBACKS = new HashMap<>();

    /** The callbacks of this manager by request code. */
    public final Map<Integer, Callback> a = new HashMap<>();

    /** Hands a result to the callback of its request code; true when one took it. */
    public boolean onActivityResult(int requestCode, int resultCode, Intent data) {
        Callback callback = a.get(requestCode);
        if (callback != null) {
            return callback.a(resultCode, data);
        }
        synchronized (STATIC_CALLBACKS) {
            callback = STATIC_CALLBACKS.get(requestCode);
        }
        return callback != null && callback.a(resultCode, data);
    }

    /** Told an activity result. */
    public interface Callback {
        boolean a(int resultCode, Intent data);
    }

    public static final class Companion {
        private Companion() {
        }

        /** Registers a callback for every manager, unless one is there. */
        public void E(int requestCode, Callback callback) {
            synchronized (STATIC_CALLBACKS) {
                STATIC_CALLBACKS.putIfAbsent(requestCode, callback);
            }
        }
    }
}
