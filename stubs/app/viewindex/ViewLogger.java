// Stand-in for the Facebook SDK's com.facebook.appevents.suggestedevents.ViewOnClickListener (facebook-core), under the name the code gives it. An analytics stand-in: it attaches nothing and sends nothing.
package app.viewindex;

import android.view.View;

public final class ViewLogger {
    private ViewLogger() {
    }

    public static void log(View view, View rootView, String activityName) {
    }
}
