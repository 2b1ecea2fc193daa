// Stand-in for an SDK's connectivity callback (a ConnectivityManager.NetworkCallback, decompiled here as app.callbacks.MonitorCallback):
// it is never registered here and reacts to nothing.
package app.callbacks;

import android.net.ConnectivityManager;

public class MonitorCallback extends ConnectivityManager.NetworkCallback {
    public final Object owner;
    public final int kind;

    public MonitorCallback(Object owner, int kind) {
        this.owner = owner;
        this.kind = kind;
    }
}
