/*
 * Runnable that calls a static Ya method on its stored target when run: kind 0 calls Ya.c, kind 1
 * calls Ya.a, and any other kind calls Ya.b.
 */
package app.dispatch2;

import com.inmobi.media.Ya;

public final class YaTask implements Runnable {
    // Selects the action to perform.
    public final int kind;
    public final Ya target;

    public YaTask(Ya target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    @Override // java.lang.Runnable
    public final void run() {
        switch (this.kind) {
            case 0:
                Ya.c(this.target);
                return;
            case 1:
                Ya.a(this.target);
                return;
            default:
                Ya.b(this.target);
                return;
        }
    }
}
