// Stand-in for OneSignal's Huawei notification-open processor (com.onesignal.notifications.internal.open.INotificationOpenedProcessorHMS): there is no push here, so it does nothing.
package notification.hms;

import android.app.Activity;
import android.content.Intent;

public interface HmsOpenHandler {
    void handleHMSNotificationOpenIntent(Activity activity, Intent intent);
}
