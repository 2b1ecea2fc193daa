/*
 * Arena data tied to a GameController, which applies its reward effect to this module once loading
 * ends.
 */
package app.game3;

import app.game2.UserArenaData;

/**
 * The controller's arena module (GameController.chipState).
 */
public final class Ball extends UserArenaData {
    /**
     * Runs after loading; the cast expects session to be a GameController.
     */
    @Override
    public final void afterLoad() {
        ((GameController) this.session).applyRewardEffect(this);
    }

    public Ball(GameController gameController) {
        super(gameController);
    }
}
