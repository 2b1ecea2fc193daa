/*
 * Runnable that passes its stored S5 target and AdMetaInfo to a static S5 method when run: kind 0
 * calls S5.y, and any other kind calls S5.B.
 */
package app.dispatch2;

import com.inmobi.ads.AdMetaInfo;
import com.inmobi.media.S5;

public final class AdInfoTask implements Runnable {
    // Selects the action to perform.
    public final int kind;
    public final S5 target;
    public final AdMetaInfo info;

    public AdInfoTask(S5 target, AdMetaInfo info, int kind) {
        this.kind = kind;
        this.target = target;
        this.info = info;
    }

    @Override // java.lang.Runnable
    public final void run() {
        switch (this.kind) {
            case 0:
                S5.y(this.target, this.info);
                return;
            default:
                S5.B(this.target, this.info);
                return;
        }
    }
}
