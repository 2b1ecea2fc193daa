// Stand-in for AndroidX AppCompat's androidx.appcompat.widget.ResourceManagerInternal, under the name the code gives
// it: the shared drawable loader (through the platform).
package drawable;

import android.content.Context;
import android.graphics.drawable.Drawable;

public final class DrawableCache {
    private static final DrawableCache INSTANCE = new DrawableCache();

    public final Loader loader = new Loader();

    private DrawableCache() {
    }

    public static DrawableCache get() {
        return INSTANCE;
    }

    public static final class Loader {
        /** The drawable of a resource id; failIfNotKnown is not used here. */
        public Drawable getDrawable(Context context, int resId, boolean failIfNotKnown) {
            return context.getDrawable(resId);
        }
    }
}
