package app.game3;

import app.game2.UserAchievementData;

/** The achievement module of the game controller: claimed achievement milestones. */
public final class QuestData extends UserAchievementData {
    /**
     * Hands this module to the controller's applyRewardEffect; the session must be a
     * GameController or the cast throws.
     */
    @Override
    public final void afterLoad() {
        ((GameController) this.session).applyRewardEffect(this);
    }

    public QuestData(GameController gameController) {
        super(gameController);
    }
}
