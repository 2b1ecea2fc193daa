// Stand-in for OneSignal's com.onesignal.notifications.INotificationsManager (OneSignal.Notifications): only the members that the code calls.
package com.onesignal.notifications;

public interface INotificationsManager {
    void addClickListener(INotificationClickListener listener);
}
