// Stand-in for AndroidX AppCompat's androidx.appcompat.content.res.AppCompatResources, under the name the code gives
// it: drawables of resource ids (through the platform).
package compat;

import android.content.Context;
import android.graphics.drawable.Drawable;

public final class ResourceCompat {
    public static final ResourceCompat instance = new ResourceCompat();

    private ResourceCompat() {
    }

    public static Drawable getDrawable(Context context, int resId) {
        return context.getDrawable(resId);
    }
}
