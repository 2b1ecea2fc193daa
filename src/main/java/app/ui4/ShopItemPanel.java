/*
 * Panel under the shop grid for one Branch. Construction asks the shop cache for the branch's
 * stock, and CallbackAdapter kind 9 later adds the timer and buttons.
 */
package app.ui4;

import com.kotcrab.vis.ui.widget.VisTable;

import app.game2.Branch;
import app.game2.TimedStock;

public final class ShopItemPanel extends VisTable {
    public final ShopPanel owner;
    public final Branch provider;
    public TimedStock product;
    public ShopItemPanel(ShopPanel shopPanel, Branch provider) {
        this.owner = shopPanel;
        this.provider = provider;
        shopPanel.cache.fetchInventory(provider, new CallbackAdapter(this, 9));
    }
}
