/*
 * Runnable that passes its stored C1_2 target and AdMetaInfo to a static C1_2 method when run:
 * kind 0 calls C1_2.b, and any other kind calls C1_2.a.
 */
package app.dispatch2;

import com.inmobi.ads.AdMetaInfo;
import com.inmobi.media.C1_2;

public final class AdMetaTask implements Runnable {
    // Selects the action to perform.
    public final int kind;
    public final AdMetaInfo info;
    public final C1_2 target;

    public AdMetaTask(C1_2 target, AdMetaInfo info, int kind) {
        this.kind = kind;
        this.target = target;
        this.info = info;
    }

    @Override // java.lang.Runnable
    public final void run() {
        switch (this.kind) {
            case 0:
                C1_2.b(this.target, this.info);
                return;
            default:
                C1_2.a(this.target, this.info);
                return;
        }
    }
}
