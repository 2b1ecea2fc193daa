/*
 * Runnable that calls a static Ca method on its stored target when run: kind 0 calls Ca.b, and any
 * other kind calls Ca.a.
 */
package app.dispatch2;

import com.inmobi.media.Ca;

public final class CaTask implements Runnable {
    // Selects the action to perform.
    public final int kind;
    public final Ca target;

    public CaTask(Ca target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    @Override // java.lang.Runnable
    public final void run() {
        switch (this.kind) {
            case 0:
                Ca.b(this.target);
                return;
            default:
                Ca.a(this.target);
                return;
        }
    }
}
