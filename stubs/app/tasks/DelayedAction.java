// Stand-in for AndroidX Core's activity recreate steps (lambdas of androidx.core.app.ActivityRecreator, decompiled here as
// app.tasks.DelayedAction): kind 11 records the token being recreated, kind 12 unregisters the watcher.
package app.tasks;

import android.app.Application;

import app.compat.LifecycleCallbacks;

public final class DelayedAction implements Runnable {
    public final Object target;
    public final boolean flag;
    public final Object arg;
    public final int kind;

    public DelayedAction(Object target, boolean flag, Object arg, int kind) {
        this.target = target;
        this.flag = flag;
        this.arg = arg;
        this.kind = kind;
    }

    @Override
    public void run() {
        if (kind == 11) {
            ((LifecycleCallbacks) target).currentlyRecreatingToken = arg;
        } else if (kind == 12) {
            ((Application) target).unregisterActivityLifecycleCallbacks((LifecycleCallbacks) arg);
        }
    }
}
