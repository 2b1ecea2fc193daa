/*
 * Runnable that passes its f5_2 target and Ka item to a static method of com.inmobi.media.s_2 when
 * run: kind 0 calls s_2.b, and any other kind calls s_2.d.
 */
package app.dispatch2;

import com.inmobi.media.Ka;
import com.inmobi.media.f5_2;

public final class KaTask implements Runnable {
    // Selects the action to perform.
    public final int kind;
    public final Ka item;
    public final f5_2 target;

    public KaTask(f5_2 target, Ka item, int kind) {
        this.kind = kind;
        this.target = target;
        this.item = item;
    }

    @Override // java.lang.Runnable
    public final void run() {
        switch (this.kind) {
            case 0:
                com.inmobi.media.s_2.b(this.target, this.item);
                return;
            default:
                com.inmobi.media.s_2.d(this.target, this.item);
                return;
        }
    }
}
