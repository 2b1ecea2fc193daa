/*
 * Runnable that passes its X5_2 target and two strings, first then second, to a static X5_2 method
 * when run. Kind 0 calls X5_2.b, kind 1 calls X5_2.a, kind 2 calls X5_2.c, and any other kind
 * calls X5_2.d. The strings always go in the same order whatever the kind.
 */
package app.dispatch2;

import com.inmobi.media.X5_2;

public final class TwoStringTask implements Runnable {
    // Selects the action to perform.
    public final int kind;
    public final String first;
    public final String second;
    public final X5_2 target;

    public TwoStringTask(X5_2 target, String first, String second, int kind) {
        this.kind = kind;
        this.target = target;
        this.first = first;
        this.second = second;
    }

    @Override // java.lang.Runnable
    public final void run() {
        switch (this.kind) {
            case 0:
                X5_2.b(this.target, this.first, this.second);
                return;
            case 1:
                X5_2.a(this.target, this.first, this.second);
                return;
            case 2:
                X5_2.c(this.target, this.first, this.second);
                return;
            default:
                X5_2.d(this.target, this.first, this.second);
                return;
        }
    }
}
