/*
 * Runnable that passes its ServiceProvider target and wa item to a static method when run. Kind 0
 * calls qa.a, kind 1 calls wa.a, and any other kind calls wa.b, always with the target first and
 * the item second.
 */
package app.dispatch2;

import app.service.ServiceProvider;

import com.inmobi.media.qa;
import com.inmobi.media.wa;

public final class WaTask implements Runnable {
    // Selects the action to perform.
    public final int kind;
    public final wa item;
    public final ServiceProvider target;

    public WaTask(ServiceProvider target, wa item, int kind) {
        this.kind = kind;
        this.target = target;
        this.item = item;
    }

    @Override // java.lang.Runnable
    public final void run() {
        switch (this.kind) {
            case 0:
                qa.a(this.target, this.item);
                return;
            case 1:
                wa.a(this.target, this.item);
                return;
            default:
                wa.b(this.target, this.item);
                return;
        }
    }
}
