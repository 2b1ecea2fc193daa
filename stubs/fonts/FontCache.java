// Stand-in for AndroidX Core's androidx.core.graphics.TypefaceCompat, under the name the code gives it: the typeface
// cache by resource and the loading of font resources (through the platform's Resources.getFont).
package fonts;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Typeface;
import android.os.Handler;
import android.os.Looper;
import android.util.LruCache;

import app.callback.ListSerializer;

public final class FontCache {
    public static final LruCache<String, Typeface> cache = new LruCache<>(16);
    public static final Loader loader = new Loader();

    private FontCache() {
    }

    /** The cache key of a font resource in a style. */
    public static String cacheKey(Resources resources, int id, String path, int cookie, int style) {
        return resources.getResourcePackageName(id) + '-' + path + '-' + cookie + '-' + id + '-' + style;
    }

    /** Loads a font family resource; the callback is told on the main looper. */
    public static Typeface loadXmlFont(Context context, Object family, Resources resources, int id, String path, int cookie, int style, ListSerializer callback) {
        Typeface typeface = loader.loadFromFile(context, resources, id, path, style);
        if (typeface != null) {
            cache.put(cacheKey(resources, id, path, cookie, style), typeface);
        }
        if (callback != null) {
            final Typeface loaded = typeface;
            new Handler(Looper.getMainLooper()).post(() -> {
                if (loaded != null) {
                    callback.setTypeface(loaded);
                } else {
                    callback.onFailed();
                }
            });
        }
        return typeface;
    }

    /** Loads one font resource. */
    public static final class Loader {
        public Typeface loadFromFile(Context context, Resources resources, int id, String path, int style) {
            try {
                Typeface typeface = resources.getFont(id);
                return style == Typeface.NORMAL ? typeface : Typeface.create(typeface, style);
            } catch (RuntimeException e) {
                return null;
            }
        }
    }
}
