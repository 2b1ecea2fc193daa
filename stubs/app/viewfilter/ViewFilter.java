// Stand-in for the Facebook SDK's com.facebook.appevents.codeless.internal.SensitiveUserDataUtils (facebook-core), under the name the code gives it. This stand-in treats every view as hidden.
package app.viewfilter;

import android.view.View;

public final class ViewFilter {
    private ViewFilter() {
    }

    public static boolean isHidden(View view) {
        return true;
    }
}
