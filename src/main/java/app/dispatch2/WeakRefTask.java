/*
 * Runnable that passes its WeakReference to a static d8 method when run: kind 0 calls d8.b, and
 * any other kind calls d8.a. The task itself never reads the reference.
 */
package app.dispatch2;

import com.inmobi.media.d8;

import java.lang.ref.WeakReference;

public final class WeakRefTask implements Runnable {
    // Selects the action to perform.
    public final int kind;
    public final WeakReference ref;

    public WeakRefTask(int kind, WeakReference ref) {
        this.kind = kind;
        this.ref = ref;
    }

    @Override // java.lang.Runnable
    public final void run() {
        switch (this.kind) {
            case 0:
                d8.b(this.ref);
                return;
            default:
                d8.a(this.ref);
                return;
        }
    }
}
