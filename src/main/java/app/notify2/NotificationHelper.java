/*
 * Static helper that switches vibration on for an Android notification channel.
 */
package app.notify2;

import android.app.NotificationChannel;

public abstract class NotificationHelper {
  public static void enableChannelVibration(NotificationChannel channel) {
    channel.enableVibration(true);
  }
}
