/*
 * Runnable that calls a static S5 method on its stored target when run: kind 0 calls S5.x, kind 1
 * calls S5.A, and any other kind calls S5.z.
 */
package app.dispatch2;

import com.inmobi.media.S5;

public final class MediaTask implements Runnable {
    // Selects the action to perform.
    public final int kind;
    public final S5 target;

    public MediaTask(S5 target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    @Override // java.lang.Runnable
    public final void run() {
        switch (this.kind) {
            case 0:
                S5.x(this.target);
                return;
            case 1:
                S5.A(this.target);
                return;
            default:
                S5.z(this.target);
                return;
        }
    }
}
