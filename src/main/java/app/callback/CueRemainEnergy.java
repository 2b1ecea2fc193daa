package app.callback;

import app.game2.CueData;
import app.game3.GameController;

/**
 * Runs with the cue refill popup: tells the controller's listeners how much energy the refill
 * added ("cueEnergy" on the cue states, like the -1 of a use).
 */
public final class CueRemainEnergy implements Runnable {
    public final GameController controller;
    public final CueData data;
    public final int previousEnergy;
    public final int kind;

    public CueRemainEnergy(GameController controller, CueData data, int previousEnergy, int kind) {
        this.controller = controller;
        this.data = data;
        this.previousEnergy = previousEnergy;
        this.kind = kind;
    }

    @Override
    public void run() {
        controller.notifyListeners(controller.cueStates, "cueEnergy", data, data.remainEnergy - previousEnergy);
    }
}
