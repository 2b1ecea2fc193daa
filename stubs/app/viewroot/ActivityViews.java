// Stand-in for the Facebook SDK's com.facebook.appevents.internal.AppEventUtility.getRootView (facebook-core), under the name the code gives it.
package app.viewroot;

import android.app.Activity;
import android.view.View;
import android.view.Window;

public final class ActivityViews {
    private ActivityViews() {
    }

    /** The root view of the activity's window, or null. */
    public static View findRoot(Activity activity) {
        if (activity == null) {
            return null;
        }
        Window window = activity.getWindow();
        return window == null ? null : window.getDecorView().getRootView();
    }
}
