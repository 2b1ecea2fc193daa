// Stand-in for OneSignal's Huawei notification-open processor interface (com.onesignal.notifications.internal.open.INotificationOpenedProcessorHMS); com.onesignal.notifications.internal.NotificationsManager implements it.
package notification.hms;

import android.app.Activity;
import android.content.Intent;

public interface HmsOpenHandler {
    void handleHMSNotificationOpenIntent(Activity activity, Intent intent);
}
