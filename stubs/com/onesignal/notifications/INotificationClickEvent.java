// Stand-in for OneSignal's com.onesignal.notifications.INotificationClickEvent: the tap handed to the app's click listener.
package com.onesignal.notifications;

public interface INotificationClickEvent {
    INotification getNotification();
}
