package app.notify3;

import app.task.AbstractPoolMatch;
import app.shot.ShotState;
import app.text.StringFormat;

/**
 * Toast for the group (solids / stripes) a player was given; the payload is the group name.
 */
public final class BallTypeToastNotifier extends ToastNotifier {
    public BallTypeToastNotifier() {
    }

    @Override // app.notify3.ToastNotifier
    public final String broadcastKey(AbstractPoolMatch match, String id, Object payload, ShotState shot) {
        // Gives "BROADCAST.<match>.<id>.<group>".
        return StringFormat.concat(super.broadcastKey(match, id, payload, shot), ".", payload);
    }

    @Override // app.notify3.ToastNotifier
    public final String iconKey(AbstractPoolMatch match, String id, Object payload, ShotState shot) {
        // Gives "ic_toast_<match>_<id>_<group>".
        return StringFormat.concat(super.iconKey(match, id, payload, shot), "_", payload);
    }
}
