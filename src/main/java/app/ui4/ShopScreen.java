/*
 * Popup shop with one tab per shop in a segmented control, a pulsing notice icon per tab, and a
 * content area for the selected tab. The constructor builds tabs, picks the start tab (argument,
 * else the saved "defaultShop" preference, else the first tab) and calls selectShop. selectShop
 * shows ShopPanel, or for the shop coded "cue" a fresh CueListPane, and can save the choice.
 * onRelayout places the tabs beside or below the content depending on AppHelper.isInactive().
 * stageChanged adds updateListener on the controller's shop while the screen is on a stage and
 * removes it, with the panels, when it leaves.
 */
package app.ui4;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Preferences;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.utils.Align;
import com.kotcrab.vis.ui.widget.VisImage;

import app.game.AppHelper;
import app.game.UiFactory;
import app.game2.Branch;
import app.game2.Shop;
import app.game2.StageGroup;
import app.game3.GameController;
import app.game3.TowerRecord;
import app.replay.ActionDispatcher;
import app.replay.ResultCallback;
import app.ui.PopupScreen;
import app.ui.WalletPanel;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public final class ShopScreen extends PopupScreen {
    public final GameController controller = GameController.getInstance();
    /**
     * Holds only shops that got a tab, so refreshNotices skips the rest.
     */
    public final HashMap noticeIcons = new HashMap();
    public final CampaignButtonFactory shopGrid;
    public final ActionDispatcher updateListener = new ActionDispatcher(this, 6);
    public CueListPane cueList;
    public ShopPanel shopPanel;
    public WalletPanel walletPanel;

    public ShopScreen(Shop selectedShop) {
        setTitle(AppHelper.getText("HOME.SHOP"));
        shopGrid = new CampaignButtonFactory(this);
        UiFactory.applySegmentedControlStyle(shopGrid);
        Iterator it = Shop.getAll().iterator();

        while (it.hasNext()) {
            Shop shop = (Shop) it.next();
            // Stage groups without any items get no tab
            if (shop instanceof StageGroup && ((StageGroup) shop).items.values().isEmpty()) {
                continue;
            }
            shopGrid.addEntry(shop, AppHelper.getDrawable2("icon_shop_" + shop.code), shop.getDisplayName());
            Actor notice = new VisImage("ic_notice");
            // Origin 1 is Align.center, so the notice pulses about its middle.
            notice.setOrigin(1);
            notice.addAction(Actions.forever(Actions.sequence(Actions.scaleTo(1.2F, 1.2F, 0.5F), Actions.scaleTo(1, 1, 0.5F))));
            noticeIcons.put(shop, notice);
        }
        if (selectedShop == null) {
            Preferences prefs = Gdx.app.getPreferences("shop");
            selectedShop = Shop.findByCode(prefs.getString("defaultShop", null));
        }
        // A saved or passed shop may have no tab, so the first tab is used; with no tabs at all,
        // next() throws NoSuchElementException.
        if (selectedShop != null && shopGrid.entries.containsKey(selectedShop)) {
            shopGrid.setSelected(selectedShop, false);
        } else {
            shopGrid.setSelected((Shop) shopGrid.entries.keySet().iterator().next(), false);
        }
        refreshNotices();
        shopPanel = new ShopPanel();
        walletPanel = new WalletPanel(GameController.getInstance());
        addActor(shopGrid);
        addActor(walletPanel);
        shopGrid.addListener(new ViewRefreshListener(this));
        // Passing false keeps the constructor from overwriting the saved preference.
        selectShop(false);
    }

    @Override
    public final void onRelayout(boolean isChanged) {
        // Both layouts size the cue list exactly like the shop panel so switching tabs keeps the
        // content area; selectShop repeats these numbers and must match.
        shopPanel.rebuildGrid();
        if (AppHelper.isInactive()) {
            // Side layout: content 888 wide, 16 from the bottom, 120 right of centre, with
            // vertical tabs 260 wide set 16 to its left and centred on its height.
            shopPanel.setSize(120 + 768, AppHelper.getWorldHeight() - 104 - 32);
            shopPanel.setPosition(AppHelper.getCenterX() + 120, 16, Align.bottom);
            if (cueList != null) {
                cueList.setSize(120 + 768, AppHelper.getWorldHeight() - 104 - 32);
                cueList.setPosition(AppHelper.getCenterX() + 120, 16, Align.bottom);
            }
            UiFactory.setOrientation(shopGrid, 1);
            shopGrid.setWidth(260);
            shopGrid.setPosition(shopPanel.getX() - 16, shopPanel.getY() + shopPanel.getHeight() / 2, Align.right);
        } else {
            UiFactory.setOrientation(shopGrid, 2);
            shopGrid.setPosition(AppHelper.getCenterX(), 16, Align.bottom);
            // Bottom layout: horizontal tabs 16 from the bottom and content 16 above them, 32
            // narrower than the world and 324 shorter.
            shopPanel.setSize(AppHelper.getWorldWidth() - 32, AppHelper.getWorldHeight() - 280 - 12 - 32);
            shopPanel.setPosition(AppHelper.getCenterX(), shopGrid.getY() + shopGrid.getHeight() + 16, Align.bottom);
            if (cueList != null) {
                cueList.setSize(AppHelper.getWorldWidth() - 32, AppHelper.getWorldHeight() - 280 - 12 - 32);
                cueList.setPosition(AppHelper.getCenterX(), shopGrid.getY() + shopGrid.getHeight() + 16, Align.bottom);
            }
        }
        walletPanel.reposition();
    }

    public final void selectShop(boolean remember) {
        Shop selectedShop = (Shop) shopGrid.selectedKey;
        // The cue shop is shown in its own list pane instead of the shop panel
        if (selectedShop.code.equals("cue")) {
            shopPanel.remove();
            // A new pane is built on every selection of the cue tab.
            cueList = new CueListPane(controller, "SHOP", null, true);
            if (!AppHelper.isInactive()) {
                cueList.setSize(AppHelper.getWorldWidth() - 32, AppHelper.getWorldHeight() - 280 - 12 - 32);
                cueList.setPosition(AppHelper.getCenterX(), shopGrid.getY() + shopGrid.getHeight() + 16, Align.bottom);
            } else {
                cueList.setSize(120 + 768, AppHelper.getWorldHeight() - 104 - 32);
                cueList.setPosition(AppHelper.getCenterX() + 120, 16, Align.bottom);
            }
            addActor(cueList);
        } else {
            if (cueList != null) {
                cueList.remove();
                cueList = null;
            }
            addActor(shopPanel);
            // The panel is re-added before select so the chosen shop shows in it.
            shopPanel.select(selectedShop);
        }
        if (remember) {
            Preferences prefs = Gdx.app.getPreferences("shop");
            prefs.putString("defaultShop", selectedShop.code);
            // flush writes the preference at once so the next screen opens on this tab.
            prefs.flush();
        }
    }

    public final void refreshNotices() {
        GameController helper = controller;
        TowerRecord token = helper.wallet;
        Iterator it = noticeIcons.entrySet().iterator();

        while (it.hasNext()) {
            Map.Entry pair = (Map.Entry) it.next();
            Shop shop = (Shop) pair.getKey();
            Actor icon = (Actor) pair.getValue();
            // Only Branch shops run refresh, with a callback given the icon; every other icon is
            // hidden.
            if (shop instanceof Branch) {
                shop.refresh(helper, new ResultCallback(token, helper.cueStates, icon, 15));
            } else {
                icon.setVisible(false);
            }
        }
    }

    @Override
    public final void stageChanged() {
        super.stageChanged();
        Stage stage = getStage();
        ActionDispatcher updateListener = this.updateListener;
        GameController helper = controller;
        // A null stage means the screen left its stage: the listener is removed, the wallet is
        // disposed and the panel references are dropped.
        if (stage == null) {
            helper.removeListener(helper.shop, updateListener);
            if (walletPanel != null) {
                walletPanel.dispose();
                walletPanel = null;
            }
            if (shopPanel != null) {
                shopPanel = null;
            }
            if (cueList != null) {
                cueList = null;
            }
        } else {
            helper.addListener(helper.shop, updateListener);
        }
    }
}
