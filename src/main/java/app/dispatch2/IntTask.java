/*
 * Runnable that calls a static X5_2 method on its target when run: kind 0 calls X5_2.a, kind 1
 * calls X5_2.b, and any other kind calls X5_2.c.
 */
package app.dispatch2;

import com.inmobi.media.X5_2;

public final class IntTask implements Runnable {
    // Selects the action to perform.
    public final int kind;
    public final X5_2 target;

    public IntTask(X5_2 target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    @Override // java.lang.Runnable
    public final void run() {
        switch (this.kind) {
            case 0:
                X5_2.a(this.target);
                return;
            case 1:
                X5_2.b(this.target);
                return;
            default:
                X5_2.c(this.target);
                return;
        }
    }
}
