package app.game3;

import app.game2.CueManager;

/** The cue module of the game controller: the player's cues and the active one. */
public final class DepotData extends CueManager {
    /**
     * Hands this module to the controller's applyRewardEffect; the session must be a
     * GameController or the cast throws.
     */
    @Override
    public final void afterLoad() {
        ((GameController) this.session).applyRewardEffect(this);
    }

    public DepotData(GameController gameController) {
        super(gameController);
    }
}
