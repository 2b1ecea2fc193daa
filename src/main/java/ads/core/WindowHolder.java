package ads.core;

import android.view.WindowManager;

/**
 * Window service and display density captured when the SDK starts.
 */
public final class WindowHolder {
    public static WindowManager window;
    public static float density;
}
