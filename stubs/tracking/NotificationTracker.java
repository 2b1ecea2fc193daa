// Stand-in for OneSignal's notification analytics tracker interface (com.onesignal.notifications.internal.analytics.IAnalyticsTracker): only the members that the code implements.
package tracking;

public interface NotificationTracker {
    void trackReceivedEvent(String notificationId, String campaign);

    void trackOpenedEvent(String notificationId, String campaign);

    void trackInfluenceOpenEvent();
}
