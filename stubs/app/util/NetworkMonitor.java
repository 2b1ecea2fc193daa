// Stand-in for ExoPlayer's (androidx.media3) NetworkTypeObserver: the network type is never observed here (always unknown, 0): only the members that the code calls.
package app.util;

import android.content.Context;

public final class NetworkMonitor {
    private static NetworkMonitor instance;

    private NetworkMonitor() {
    }

    public static synchronized NetworkMonitor getInstance(Context context) {
        if (instance == null) {
            instance = new NetworkMonitor();
        }
        return instance;
    }

    public int currentNetworkType() {
        return 0;
    }
}
