// Stand-in for OneSignal's com.onesignal.notifications.INotification: only the members that the code calls.
package com.onesignal.notifications;

import org.json.JSONObject;

public interface INotification {
    JSONObject getAdditionalData();
}
