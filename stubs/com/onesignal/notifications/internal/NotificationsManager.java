// Stand-in for OneSignal's notifications manager with its open processor (com.onesignal.notifications.internal.NotificationsManager,
// NotificationOpenedProcessorHMS): a tapped notification's data (the payload's "custom" extra, its additional data under "a")
// goes to the app's click listeners on the main thread, or waits for the first listener added, and the app is opened.
package com.onesignal.notifications.internal;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import com.onesignal.notifications.INotificationClickListener;
import com.onesignal.notifications.INotificationsManager;

import java.util.ArrayList;
import java.util.List;

import notification.hms.HmsOpenHandler;
import org.json.JSONObject;

public class NotificationsManager implements INotificationsManager, HmsOpenHandler {
    private final List<INotificationClickListener> listeners = new ArrayList<>();
    private final List<JSONObject> unprocessed = new ArrayList<>();

    @Override
    public synchronized void addClickListener(INotificationClickListener listener) {
        listeners.add(listener);
        for (JSONObject data : unprocessed) fire(listener, data);
        unprocessed.clear();
    }

    @Override
    public void handleHMSNotificationOpenIntent(Activity activity, Intent intent) {
        String custom = intent.getStringExtra("custom");
        if (custom == null) return; // not a notification of this SDK
        try {
            JSONObject data = new JSONObject(custom).optJSONObject("a");
            synchronized (this) {
                if (listeners.isEmpty()) unprocessed.add(data);
                for (INotificationClickListener listener : listeners) fire(listener, data);
            }
        } catch (org.json.JSONException e) {
            return;
        }
        activity.startActivity(activity.getPackageManager().getLaunchIntentForPackage(activity.getPackageName())
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_REORDER_TO_FRONT));
    }

    private static void fire(INotificationClickListener listener, JSONObject data) {
        new Handler(Looper.getMainLooper()).post(() -> listener.onClick(() -> () -> data));
    }
}
