package ads.core;

import java.lang.ref.WeakReference;

/**
 * The application context, weakly held.
 */
public final class WeakAppContext {
    public static final WeakAppContext instance = new WeakAppContext();
    public WeakReference ref;
}
