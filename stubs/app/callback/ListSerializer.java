// Stand-in for AndroidX Core's androidx.core.content.res.ResourcesCompat.FontCallback (core), under the name the code gives it: told when a font resource has loaded or failed.
package app.callback;

import android.graphics.Typeface;

public abstract class ListSerializer {
    /** Told the loaded font (on the main looper). */
    public abstract void setTypeface(Typeface typeface);

    /** Told that the font could not be loaded. */
    public abstract void onFailed();
}
