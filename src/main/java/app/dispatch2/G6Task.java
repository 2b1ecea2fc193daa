/*
 * Runnable that calls a static g6 method on its stored target when run: kind 0 calls g6.b, and any
 * other kind calls g6.a.
 */
package app.dispatch2;

import com.inmobi.media.g6;

public final class G6Task implements Runnable {
    // Selects the action to perform.
    public final int kind;
    public final g6 target;

    public G6Task(g6 target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    @Override // java.lang.Runnable
    public final void run() {
        switch (this.kind) {
            case 0:
                g6.b(this.target);
                return;
            default:
                g6.a(this.target);
                return;
        }
    }
}
