// Stand-in for OneSignal's com.onesignal.notifications.INotificationClickListener: the app's listener of a tapped notification.
package com.onesignal.notifications;

public interface INotificationClickListener {
    void onClick(INotificationClickEvent event);
}
