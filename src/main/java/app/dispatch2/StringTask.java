/*
 * Runnable that passes its X5_2 target and text to a static X5_2 method when run: kind 0 calls
 * X5_2.a, and any other kind calls X5_2.b.
 */
package app.dispatch2;

import com.inmobi.media.X5_2;

public final class StringTask implements Runnable {
    // Selects the action to perform.
    public final int kind;
    public final X5_2 target;
    public final String text;

    public StringTask(X5_2 target, String text, int kind) {
        this.kind = kind;
        this.target = target;
        this.text = text;
    }

    @Override // java.lang.Runnable
    public final void run() {
        switch (this.kind) {
            case 0:
                X5_2.a(this.target, this.text);
                return;
            default:
                X5_2.b(this.target, this.text);
                return;
        }
    }
}
