/*
 * Declares what the app host exposes: the current Activity, the application Context, waits for
 * readiness, an entry state, and lifecycle handler registration.
 */
package app.lifecycle;

import android.app.Activity;
import android.content.Context;

import kotlin.coroutines.Continuation;

public interface AppHost {

    Activity getCurrent();

    Context getAppContext();

    /**
     * The Continuation parameter and Object return follow the Kotlin suspend-function convention
     * as called from Java.
     */
    Object waitUntilActivityReady(Continuation cont);
    Object waitUntilSystemConditionsAvailable(Continuation cont);
    boolean isInForeground();

    void setEntryState(Ball bundle);

    Ball getEntryState();

    void addActivityLifecycleHandler(Orientation handler);

    void removeActivityLifecycleHandler(Orientation handler);

    void addApplicationLifecycleHandler(BallClickListener listener);

    void removeApplicationLifecycleHandler(BallClickListener listener);
}
