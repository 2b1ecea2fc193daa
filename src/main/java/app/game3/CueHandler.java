package app.game3;

import app.game2.CueData;

/**
 * Runs with the cue level-up popup: tells the controller's listeners that the cue went from
 * previousLevel to level ("cueLevel" on the cue states, with the previous level as extra).
 */
public final class CueHandler implements Runnable {
    public final GameController controller;
    public final CueData data;
    public final byte level;
    public final byte previousLevel;

    public CueHandler(GameController controller, CueData data, byte level, byte previousLevel) {
        this.controller = controller;
        this.data = data;
        this.level = level;
        this.previousLevel = previousLevel;
    }

    @Override
    public void run() {
        controller.notifyListeners(controller.cueStates, "cueLevel", data, previousLevel);
    }
}
