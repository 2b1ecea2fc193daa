// Stand-in for the Facebook SDK's view hierarchy helpers (com.facebook.appevents.codeless.internal.ViewHierarchy / suggestedevents.SuggestedEventViewHierarchy, facebook-core), under the name the code gives it. This stand-in indexes no views.
package app.viewindex;

import android.view.View;

import java.util.Collections;
import java.util.List;

public final class ViewUtils {
    private ViewUtils() {
    }

    /** The clickable views under root; none are indexed here. */
    public static List<View> children(View root) {
        return Collections.emptyList();
    }

    /** The text shown in the view; none is read here. */
    public static String text(View view) {
        return "";
    }
}
