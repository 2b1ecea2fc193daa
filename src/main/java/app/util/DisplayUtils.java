/*
 * Static display helpers: a clamped percentage, a minutes:seconds duration string, and system UI
 * visibility flags chosen by the device's SDK level.
 */
package app.util;

import android.os.Build;
import android.view.View;

public abstract class DisplayUtils {
    public static final int sdkVersion = Build.VERSION.SDK_INT;

    public static int percent(long partial, long total) {
        if (total > 0L) {
            // Truncates toward zero: 1 of 3 gives 33, and 5 of 4 gives 125, which is then clamped
            // to 100. A total of 0 or less gives 0.
            partial = (int) ((partial * 1.0 / total) * 100.0);
        } else {
            partial = 0;
        }
        return Math.min(Math.max(0, (int) partial), 100);
    }

    public static String formatDuration(long durationMillis) {
        StringBuilder builder = new StringBuilder();
        // Minutes are not wrapped into hours: 3,700,000 ms gives 61 minutes and 40 seconds, shown
        // as "61:40", and 75,000 ms gives "01:15".
        final long totalMinutes = durationMillis / 60000L;
        // The % 3600000 step does not change the result, since 3,600,000 is a multiple of 60,000.
        final long totalSeconds = durationMillis % 3600000L % 60000L;
        final long seconds = totalSeconds / 1000L;
        if (totalMinutes >= 10L) {
            builder.append(totalMinutes);
        } else {
            if (totalMinutes > 0L) {
                builder.append(0);
                builder.append(totalMinutes);
            } else {
                builder.append("00");
            }
        }
        builder.append(":");
        if (seconds >= 10L) {
            builder.append(seconds);
        } else {
            if (seconds > 0L) {
                builder.append(0);
                builder.append(seconds);
            } else {
                builder.append("00");
            }
        }
        return builder.toString();
    }

    public static void setFullscreen(View decorView, boolean showSystemUi) {
        if (decorView == null) return;
        int flags;
        if (showSystemUi) {
            // Zero sets no flags, so the system bars stay visible.
            flags = 0;
        } else {
            // Immersive sticky fullscreen where available, otherwise fullscreen / low profile.
            final int sdk = sdkVersion;
            // sdkVersion is read once, when the class loads, from Build.VERSION.SDK_INT.
            if (sdk >= 19) {
                flags = 3846;
            } else if (sdk >= 16) {
                flags = 5;
            } else {
                flags = 1;
            }
        }
        decorView.setSystemUiVisibility(flags);
    }
}
