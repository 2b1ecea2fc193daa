/*
 * Static wrappers around Android NotificationChannel and TextView calls. Each forwards to one
 * platform method with a fixed identifier, importance level or unit. None of them registers a
 * channel, so callers still pass created channels to a NotificationManager themselves.
 */
package app.animation;

import android.app.NotificationChannel;
import android.app.NotificationChannelGroup;
import android.app.NotificationManager;
import android.net.Uri;
import android.util.TypedValue;
import android.widget.TextView;

public abstract class NotificationChannels {

   public static void enableLights(NotificationChannel channel) {
      channel.enableLights(true);
   }

   public static NotificationChannel createRestoredChannel() {
      // Low importance means notifications on this channel make no sound.
      return new NotificationChannel("restored_OS_notifications", "Restored", NotificationManager.IMPORTANCE_LOW);
   }

   public static NotificationChannel getAvailabilityChannel(NotificationManager manager) {
      // Returns null when no channel with this id has been created yet.
      return manager.getNotificationChannel("com.google.android.gms.availability");
   }

   public static NotificationChannel createAvailabilityChannel(String name) {
      // Uses the same id that getAvailabilityChannel looks up, so once this channel is registered,
      // that method finds it.
      return new NotificationChannel("com.google.android.gms.availability", name, NotificationManager.IMPORTANCE_HIGH);
   }

   public static NotificationChannelGroup createChannelGroup(String id, String name) {
      return new NotificationChannelGroup(id, name);
   }

   public static void disableSound(NotificationChannel channel) {
      // A null URI turns the channel's sound off; both sound helpers leave the audio attributes
      // null.
      channel.setSound(null, null);
   }

   public static void setSound(NotificationChannel channel, Uri uri) {
      channel.setSound(uri, null);
   }

   public static void setAutoSizeUniform(TextView view, int min, int max, int step) {
      // The minimum, maximum and step are pixel values because of COMPLEX_UNIT_PX.
      view.setAutoSizeTextTypeUniformWithConfiguration(min, max, step, TypedValue.COMPLEX_UNIT_PX);
   }

   public static void setFontVariation(TextView view, String settings) {
      view.setFontVariationSettings(settings);
   }

   public static void setPresetSizes(TextView view, int[] sizes) {
      // The preset sizes are read as pixels as well.
      view.setAutoSizeTextTypeUniformWithPresetSizes(sizes, TypedValue.COMPLEX_UNIT_PX);
   }

   public static NotificationChannel createFallbackChannel() {
      return new NotificationChannel("fcm_fallback_notification_channel", "Miscellaneous", NotificationManager.IMPORTANCE_DEFAULT);
   }
}
