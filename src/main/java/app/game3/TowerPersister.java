/*
 * Loot data module whose only added behaviour is passing itself to the GameController's
 * applyRewardEffect after loading.
 */
package app.game3;

import app.game2.LootData;

public final class TowerPersister extends LootData {
    @Override
    public final void afterLoad() {
        ((GameController) this.session).applyRewardEffect(this);
    }

    public TowerPersister(GameController gameController) {
        super(gameController);
    }
}
