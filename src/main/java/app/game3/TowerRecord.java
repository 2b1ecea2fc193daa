/*
 * Wallet data module whose only added behaviour is passing itself to the GameController's
 * applyRewardEffect after loading.
 */
package app.game3;

import app.game2.WalletData;

public final class TowerRecord extends WalletData {
    @Override
    public final void afterLoad() {
        ((GameController) this.session).applyRewardEffect(this);
    }

    public TowerRecord(GameController gameController) {
        super(gameController);
    }
}
