/*
 * Inventory data module whose only added behaviour is passing itself to the GameController's
 * applyRewardEffect after loading.
 */
package app.game3;

import app.game2.InventoryData;

public class TowerSaver extends InventoryData {
    @Override
    public final void afterLoad() {
        ((GameController) this.session).applyRewardEffect(this);
    }

    public TowerSaver(GameController gameController) {
        super(gameController);
    }
}
