/*
 * Defers handing an HMS notification-opened intent and its activity to the handler held in a Ref;
 * the Ref's element is read only when run executes.
 */
package notification.onesignal

import android.content.Intent
import com.onesignal.NotificationOpenedActivityHMS
import kotlin.jvm.internal.Ref
import notification.hms.HmsOpenHandler

class HmsNotificationOpenAction(
    val provider: Ref.ObjectRef<*>,
    val hmsActivity: NotificationOpenedActivityHMS,
    val intent: Intent
) {
    suspend fun run() {
        (provider.element as HmsOpenHandler).handleHMSNotificationOpenIntent(hmsActivity, intent)
    }
}
