/*
 * Forwards a cue event to the session behind a depot, by mode: 0 reports the cue as depleted and
 * any other mode toggles its auto replenish; the session must be a GameController.
 */
package app.progression;

import app.game2.Cue;
import app.game3.DepotData;
import app.game3.GameController;

public final class SessionAction implements ThrowingRunnable {
    public final int mode;

    public final DepotData context;
    public final Cue payload;

    public SessionAction(DepotData context, Cue payload, int mode) {
        this.mode = mode;
        this.context = context;
        this.payload = payload;
    }

    @Override
    public final void call() {
        switch (mode) {
            case 0:
                ((GameController) context.session).onCueDepleted(payload);
                break;

            default:
                ((GameController) context.session).toggleAutoReplenish(payload);
                break;
        }
    }
}
