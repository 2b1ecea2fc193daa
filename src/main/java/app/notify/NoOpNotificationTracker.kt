/*
 * Implements NotificationTracker with empty bodies, so received, opened and influence-open events
 * are accepted and then dropped.
 */
package app.notify

import tracking.NotificationTracker

/**
 * Notification tracker that records nothing.
 */
class NoOpNotificationTracker : NotificationTracker {
    override fun trackReceivedEvent(notificationId: String, campaign: String) {}

    override fun trackOpenedEvent(notificationId: String, campaign: String) {}

    override fun trackInfluenceOpenEvent() {}
}
