package ads.core;

import android.content.Context;

import java.lang.ref.Reference;

/**
 * The context the SDK was started with: weakly held, with a strong fallback.
 */
public final class CookieHandlerHolder {
    public static Reference contextRef;
    public static Context context;
}
