/*
 * Handles one callback value according to a mode fixed at construction. Mode 0 reports the value
 * as an exception through handleError. Modes 1 and 2 show the shop panel for a Shop, or move an
 * already visible one to it. Any other mode queues a CueEventHandler for a Cue. As a ShopListener,
 * onShopFound sends the shop into the same accept path, so the mode decides what a found shop
 * does.
 */
package app.replay;

import app.game.AppHelper;
import app.game.CueEventHandler;
import app.game2.Cue;
import app.game2.Shop;
import app.progression.ThrowingConsumer;
import app.ui4.ShopScreen;

public final class ResultHandler implements ThrowingConsumer, ShopListener {
    /**
     * Selects the branch in accept; the runtime type of the item must fit that branch, or the cast
     * throws ClassCastException.
     */
    public final int mode;

    // Modes 1 and 2 are told of a shop found by app.game.ResultHandler kinds 3/4.
    @Override
    public final void onShopFound(Shop shop) {
        accept(shop);
    }

    public ResultHandler(int mode) {
        this.mode = mode;
    }

    @Override // app.progression.ThrowingConsumer
    public final void accept(Object item) {
        switch (this.mode) {
            case 0:
                AppHelper.handleError(true, (Exception) item);
                return;
            case 1:
                Shop parameter = (Shop) item;
                ShopScreen shopScreen = (ShopScreen) AppHelper.findActorByClass(ShopScreen.class);
                // A ShopScreen that exists but is hidden counts as absent: all panels are closed
                // and a new ShopScreen is shown for the shop.
                if (shopScreen != null && !shopScreen.isVisible()) {
                    shopScreen = null;
                    AppHelper.closeAllPanels(null);
                }
                if (shopScreen == null) {
                    AppHelper.showPanel(new ShopScreen(parameter));
                    return;
                } else {
                    // A null shop, or the shop already selected (compared by reference), leaves
                    // the open screen as it is. Otherwise the shop is selected and
                    // selectShop(false) runs.
                    if (parameter == null || shopScreen.shopGrid.selectedKey == parameter) {
                        return;
                    }
                    shopScreen.shopGrid.setSelected(parameter, true);
                    shopScreen.selectShop(false);
                    return;
                }
            // Mode 2 repeats mode 1 step for step.
            case 2:
                Shop parameter2 = (Shop) item;
                ShopScreen shopScreen2 = (ShopScreen) AppHelper.findActorByClass(ShopScreen.class);
                if (shopScreen2 != null && !shopScreen2.isVisible()) {
                    shopScreen2 = null;
                    AppHelper.closeAllPanels(null);
                }
                if (shopScreen2 == null) {
                    AppHelper.showPanel(new ShopScreen(parameter2));
                    return;
                } else {
                    if (parameter2 == null || shopScreen2.shopGrid.selectedKey == parameter2) {
                        return;
                    }
                    shopScreen2.shopGrid.setSelected(parameter2, true);
                    shopScreen2.selectShop(false);
                    return;
                }
            default:
                // The item must be a Cue; it is wrapped in a CueEventHandler of kind 1 and queued
                // rather than handled at once.
                Cue cueItem = (Cue) item;
                AppHelper.enqueueAction(new CueEventHandler(cueItem, 1));
                return;
        }
    }
}
