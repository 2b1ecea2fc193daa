/*
 * Runnable that calls the overloaded n0_2.a with its target, a key-event callback, a time, a flag
 * and an La listener. The kind decides how the callback is cast: as an Activity for kind 0 and as
 * a Ya for any other kind. That cast selects the overload at compile time, so the callback must
 * really be of that type, or the call fails with ClassCastException.
 */
package app.dispatch2;

import android.app.Activity;
import android.view.KeyEvent;

import com.inmobi.media.La;
import com.inmobi.media.Ya;
import com.inmobi.media.n0_2;

public final class KeyEventTask implements Runnable {
    // Selects the action to perform.
    public final int kind;
    public final La listener;
    public final KeyEvent.Callback callback;
    public final boolean flag;
    public final long time;
    public final n0_2 target;

    public KeyEventTask(n0_2 target, KeyEvent.Callback callback, long time, boolean flag, La listener, int kind) {
        this.kind = kind;
        this.target = target;
        this.callback = callback;
        this.time = time;
        this.flag = flag;
        this.listener = listener;
    }

    @Override // java.lang.Runnable
    public final void run() {
        switch (this.kind) {
            case 0:
                n0_2.a(this.target, (Activity) this.callback, this.time, this.flag, this.listener);
                return;
            default:
                n0_2.a(this.target, (Ya) this.callback, this.time, this.flag, this.listener);
                return;
        }
    }
}
