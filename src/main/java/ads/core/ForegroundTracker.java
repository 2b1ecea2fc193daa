/*
 * Counts the app's started activities and, while enabled, mirrors whether any are started into
 * foreground and into the linked ProcessMonitor.
 */
package ads.core;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

/**
 * Follows whether an activity of the app is started, and tells its process monitor.
 */
public final class ForegroundTracker implements Application.ActivityLifecycleCallbacks {
    public ProcessMonitor processMonitor;
    public boolean enabled;
    public boolean foreground;
    /**
     * The count still changes while disabled, so the first update after enabling reflects the real
     * state.
     */
    private int started;

    @Override
    public void onActivityCreated(Activity activity, Bundle bundle) {
    }

    @Override
    public void onActivityStarted(Activity activity) {
        started++;
        update();
    }

    @Override
    public void onActivityResumed(Activity activity) {
    }

    @Override
    public void onActivityPaused(Activity activity) {
    }

    @Override
    public void onActivityStopped(Activity activity) {
        // The count never drops below zero, even when a stop arrives without a matching start.
        if (started > 0) {
            started--;
        }
        update();
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle bundle) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
    }

    private void update() {
        if (!enabled) {
            return;
        }
        // Example: two starts and one stop leave started at 1, so foreground is true; after a
        // second stop, it becomes false.
        foreground = started > 0;
        if (processMonitor != null) {
            processMonitor.foreground = foreground;
        }
    }
}
