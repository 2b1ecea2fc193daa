/*
 * Declares a single Kotlin suspend-style call that processes notification JSON along with a
 * priority, a flag and a millisecond time.
 */
package app.notify4;

import kotlin.coroutines.Continuation;

import android.content.Context;

import org.json.JSONObject;

public interface NotificationProcessor {
    Object processNotificationData(Context context, int priority, JSONObject data, boolean bool, long millis, Continuation cont);
}
