package ads.core;

import android.content.Context;

/**
 * The application context kept for the SDK.
 */
public final class AppContextStore {
    public static final AppContextStore instance = new AppContextStore();
    public Context context;
}
