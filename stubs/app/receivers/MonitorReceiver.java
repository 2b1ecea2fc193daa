// Stand-in for ExoPlayer's AudioBecomingNoisyManager receiver (androidx.media3.exoplayer.AudioBecomingNoisyManager.AudioBecomingNoisyReceiver):
// no audio plays here, so a received broadcast is ignored.
package app.receivers;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;

public class MonitorReceiver extends BroadcastReceiver {
    public final Object owner;
    public final Handler handler;
    public final ReceiverListener listener;

    public MonitorReceiver(Object owner, Handler handler, ReceiverListener listener) {
        this.owner = owner;
        this.handler = handler;
        this.listener = listener;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
    }
}
