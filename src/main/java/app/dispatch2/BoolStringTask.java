/*
 * Runnable that passes its X5_2 target, boolean flag and text to a static X5_2 method when run.
 * Kind 0 calls X5_2.b, and any other kind calls X5_2.a, both with the same three arguments in the
 * same order.
 */
package app.dispatch2;

import com.inmobi.media.X5_2;

public final class BoolStringTask implements Runnable {
    // Selects the action to perform.
    public final int kind;
    public final boolean flag;
    public final String text;
    public final X5_2 target;

    public BoolStringTask(X5_2 target, boolean flag, String text, int kind) {
        this.kind = kind;
        this.target = target;
        this.flag = flag;
        this.text = text;
    }

    @Override // java.lang.Runnable
    public final void run() {
        switch (this.kind) {
            case 0:
                X5_2.b(this.target, this.flag, this.text);
                return;
            default:
                X5_2.a(this.target, this.flag, this.text);
                return;
        }
    }
}
