package ads.core;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Receiver the SDK registers: kind 0 for HDMI audio plugging, kind 1 for screen on and off. The
 * stand-in takes no action on them.
 */
public final class ArenaDetailsPanel extends BroadcastReceiver {
    public final int kind;

    public ArenaDetailsPanel(int kind) {
        this.kind = kind;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
    }
}
