/*
 * Popup screen that lists cues filtered by a category tab and ordered by a chosen RankMetric. The
 * constructor builds the tabs, a pulsing notice icon per category, the sort box, the list
 * container and a wallet panel. It then registers listeners on the session for cue inventory and
 * for chip and cash changes. refreshContent replaces the list with a fresh CueListPane built from
 * the selected tab and sort item, and updateBadges recomputes which category notice icons are
 * visible. When the page leaves the stage, stageChanged unregisters those listeners and disposes
 * the wallet panel.
 */
package app.ui4;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Container;
import com.badlogic.gdx.scenes.scene2d.utils.Drawable;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.Array;
import com.kotcrab.vis.ui.widget.VisImage;
import com.kotcrab.vis.ui.widget.VisSelectBox;

import app.game.AppHelper;
import app.game.UiFactory;
import app.game2.Cue;
import app.game2.CueData;
import app.game2.Resource;
import app.game3.DepotData;
import app.game3.GameController;
import app.locale.Localizer;
import app.ui.KeyLabel;
import app.ui.PopupScreen;
import app.ui.WalletPanel;

import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Locale;
import java.util.Map;

public final class CueDepotPage extends PopupScreen {
    public final GameController session;
    public final DepotData inventory;
    /**
     * Registered for the session's cue inventory; its constructor argument 0, against 1 for
     * currencyListener, is what tells the two routers apart.
     */
    public final EventRouter inventoryListener;
    /**
     * One instance is registered under both chip and cash, so stageChanged must remove it under
     * both resources.
     */
    public final EventRouter currencyListener;
    public final ItemButtonFactory categoryTabs;
    public final Container listHolder;
    public final VisSelectBox sortBox;
    /**
     * Category key to its pulsing notice icon; updateBadges toggles each icon's visibility.
     */
    public final HashMap noticeIcons;
    public WalletPanel statusBar;

    public CueDepotPage(String category) {
        super();
        this.sortBox = new VisSelectBox();
        this.noticeIcons = new HashMap();
        this.session = GameController.current();
        this.inventory = this.session.cueStates;
        this.inventoryListener = new EventRouter(this, 0);
        this.currencyListener = new EventRouter(this, 1);

        this.setTitle(AppHelper.getText("HOME.CUE_DEPOT"));

        this.categoryTabs = new ItemButtonFactory(this);
        UiFactory.applySegmentedControlStyle(this.categoryTabs);
        String[] cats = new String[]{"OWNED", "VICTORY", "SHOP", "ALL"};

        for(int ci=0; ci<4; ci++) {
            String catKey = cats[ci];
            // Locale.ENGLISH keeps the lowercasing independent of the device locale, so VICTORY
            // becomes victory rather than a dotless-i form under Turkish rules, giving
            // ic_cue_cat_victory.
            Drawable catIcon = AppHelper.getDrawable2("ic_cue_cat_" + catKey.toLowerCase(Locale.ENGLISH));
            String catLabel = AppHelper.getText("CUE_CATEGORY.".concat(catKey));
            this.categoryTabs.addEntry(catKey, catIcon, catLabel);

            Actor noticeIcon = new VisImage("ic_notice");
            // The centre origin makes the endless pulse, 1.0 to 1.2 scale over 0.5 s each way,
            // grow around the icon's middle.
            noticeIcon.setOrigin(Align.center);
            noticeIcon.addAction(
                    Actions.forever(
                            Actions.sequence(
                                    Actions.scaleTo(1.2f, 1.2f, 0.5f),
                                    Actions.scaleTo(1f, 1f, 0.5f))));

            this.noticeIcons.put(catKey, noticeIcon);
        }

        // A null or unknown category falls back to the first key that the entries map's key
        // iterator yields.
        if (category == null || !this.categoryTabs.entries.containsKey(category)) {
            String firstTabKey = (String)this.categoryTabs.entries.keySet().iterator().next();
            this.categoryTabs.setSelected(firstTabKey, false);
        } else {
            this.categoryTabs.setSelected(category, false);
        }

        this.updateBadges();

        Array sortItems = new Array();
        // The first sort item is the SORT placeholder keyed by RankMetric.none; every other metric
        // follows in enum order, labelled from the ATTR_NAME. prefix and its name.
        RankMetric defaultMetric = RankMetric.none;
        KeyLabel defaultLabel = new KeyLabel(AppHelper.getText("SORT"), defaultMetric);
        sortItems.add(defaultLabel);

        RankMetric[] metrics = RankMetric.values();
        for(int mi=0; mi<metrics.length; mi++) {
            RankMetric metric = metrics[mi];
            if (metric != defaultMetric) {
                String metricName = Localizer.translate("ATTR_NAME.", metric.name());
                KeyLabel sortLabel = new KeyLabel(metricName, metric);
                sortItems.add(sortLabel);
            }
        }

        // A libGDX select box selects the first item on setItems, so refreshContent starts with
        // the none metric.
        this.sortBox.setItems(sortItems);
        this.sortBox.addListener(new RefreshListener(this));
        
        this.listHolder = new Container();
        // fill() stretches whichever CueListPane is set to the container's full size.
        this.listHolder.fill();

        this.statusBar = new WalletPanel(this.session);

        // Add order sets draw order: the list sits beneath the tabs, the sort box and the wallet
        // panel.
        this.addActor(this.listHolder);
        this.addActor(this.categoryTabs);
        this.addActor(this.sortBox);
        this.addActor(this.statusBar);

        this.session.addListener(this.inventory, this.inventoryListener);
        this.session.addListener(Resource.chip, this.currencyListener);
        this.session.addListener(Resource.cash, this.currencyListener);
        this.categoryTabs.addListener(new ActorChangeListener(this));
        // The first list is built only after the tab and sort items exist, because refreshContent
        // reads both selections.
        this.refreshContent();
    }

    @Override
    public final void onRelayout(boolean reset) {
        // Two layouts: when AppHelper.isInactive() is true the tabs run down the left beside the
        // list; otherwise they sit centred along the bottom with the sort box above the list.
        boolean isInactive = AppHelper.isInactive();
        VisSelectBox sortWidget = this.sortBox;
        Actor containerActor = this.listHolder;
        ItemButtonFactory tabsWidget = this.categoryTabs;
        if (isInactive) {
            int tabStyle = 1;
            UiFactory.setOrientation(tabsWidget, tabStyle);
            tabsWidget.setWidth(260f);
            // Example for a 1280x720 world: the list is 988x584, anchored bottom-right at
            // (1264,16); the tabs are centred on it at y 308; the sort box is 248 wide at (22,22).
            float fullWidth = AppHelper.getWorldWidth();
            float sidePadding = tabsWidget.getWidth();
            fullWidth = fullWidth - sidePadding - 32f;
            float fullHeight = AppHelper.getWorldHeight() - 104 - 32f;
            containerActor.setSize(fullWidth, fullHeight);
            float containerX = AppHelper.getWorldWidth() - 16f;
            containerActor.setPosition(containerX, 16f, Align.bottomRight);
            float halfHeight = containerActor.getHeight() / 2f;
            float tabY = halfHeight + containerActor.getY();
            tabsWidget.setPosition(16f, tabY, Align.left);
            float sortWidth = tabsWidget.getWidth() - 12f;
            sortWidget.setWidth(sortWidth);
            float sortX = tabsWidget.getX() + 6f;
            sortWidget.setPosition(sortX, 22f);
        } else {
            int tabStyle = 2;
            UiFactory.setOrientation(tabsWidget, tabStyle);
            float medHeight = AppHelper.getCenterX();
            // Tab geometry is read after setOrientation and positioning, since the list is placed
            // 8 above the tabs' top edge and the sort box 16 above the list.
            tabsWidget.setPosition(medHeight, 16f, Align.bottom);
            float fullWidth = AppHelper.getWorldWidth() - 16f;
            // Example for a 720x1280 world: the list is 704x872, centred horizontally.
            float fullHeight = AppHelper.getWorldHeight() - 408;
            containerActor.setSize(fullWidth, fullHeight);
            float medHeight2 = AppHelper.getCenterX();
            float tabHeight = tabsWidget.getHeight() + tabsWidget.getY() + 8f;
            containerActor.setPosition(medHeight2, tabHeight, Align.bottom);

            float sortWidth = 280f;
            sortWidget.setWidth(sortWidth);
            float medHeight3 = AppHelper.getCenterX();
            float sortY = containerActor.getHeight() + containerActor.getY() + 16f;
            sortWidget.setPosition(medHeight3, sortY, Align.bottom);
        }

        this.statusBar.reposition();
        // A reset also rebuilds the list, so it picks up the header choice, which depends on the
        // same layout mode.
        if (reset) {
            this.refreshContent();
        }

    }

    public final void refreshContent() {
        Container container = this.listHolder;
        String category = (String)this.categoryTabs.selectedKey;
        if (category == null) {
            container.setActor(null);
        } else {
            KeyLabel selected = (KeyLabel)this.sortBox.getSelected();
            RankMetric sortMetric = (RankMetric)selected.key;
            // The list header is shown only in the bottom-tab layout.
            boolean showHeader = !AppHelper.isInactive();
            GameController session = this.session;
            
            // A new pane is built on every call, and setActor drops the previous one.
            CueListPane listPane = new CueListPane(session, category, sortMetric, showHeader);
            container.setActor(listPane);
        }

    }

    public final void updateBadges() {
        boolean hasOwned = false;
        boolean hasShop = false;
        boolean hasVictory = false;

        // Scans every registered cue, counting only cues that are not hidden and whose inventory
        // data exists and meets its requirements against the wallet.
        Collection cues = Cue.registry.values();
        Iterator iterator = cues.iterator();

        while(iterator.hasNext()) {
            Cue cue = (Cue)iterator.next();
            if (!cue.hidden) {
                CueData cueData = this.inventory.getCueData(cue);
                if (cueData != null) {
                    GameController session = this.session;
                    boolean requirementMet = cueData.meetsRequirements(session.wallet);
                    if (requirementMet) {
                        boolean isInShop;
                        // OWNED lights up when any qualifying cue reports a notice.
                        if (!hasOwned && cue.hasNotice(session)) {
                            hasOwned = true;
                        }

                        // Each qualifying cue counts toward SHOP if it has a shop offer and toward
                        // VICTORY otherwise; the offer lookup is skipped once both flags are set.
                        if (!hasShop || !hasVictory) {
                            isInShop = cue.getShopOffer(session) != null;
                            if (!hasShop && isInShop) {
                                hasShop = true;
                            }

                            if (!hasVictory && !isInShop) {
                                hasVictory = true;
                            }
                        }

                        // Scanning stops as soon as all three flags are true, since no later cue
                        // can change them.
                        if (hasOwned && hasShop && hasVictory) {
                            break;
                        }
                    }
                }
            }
        }

        Iterator entryIter = this.noticeIcons.entrySet().iterator();

        while(entryIter.hasNext()) {
            Map.Entry entry = (Map.Entry)entryIter.next();
            String catKey = (String)entry.getKey();
            Actor iconActor = (Actor)entry.getValue();
            int categoryIndex = -1;
            // Each key maps to one flag, and ALL shows when any flag is set; unknown keys hide
            // their icon. Example: one qualifying cue with a notice and a shop offer shows ALL,
            // SHOP and OWNED but hides VICTORY.
            switch(catKey) {
                case "ALL":
                    categoryIndex = 0;
                    break;
                case "SHOP":
                    categoryIndex = 1;
                    break;
                case "OWNED":
                    categoryIndex = 2;
                    break;
                case "VICTORY":
                    categoryIndex = 3;
                    break;
                default:
                    break;
            }

            boolean show;
            switch(categoryIndex) {
                case 0:
                    show = hasOwned || hasShop || hasVictory;
                    break;
                case 1:
                    show = hasShop;
                    break;
                case 2:
                    show = hasOwned;
                    break;
                case 3:
                    show = hasVictory;
                    break;
                default:
                    show = false;
                    break;
            }

            iconActor.setVisible(show);
        }

    }

    @Override
    public final void stageChanged() {
        super.stageChanged();
        // A null stage means the page was removed; the listeners are unregistered under the same
        // three pairings the constructor registered.
        if (this.getStage() == null) {
            DepotData cueStates = this.inventory;
            GameController session = this.session;
            EventRouter router = this.inventoryListener;
            session.removeListener(cueStates, router);

            Resource chipResource = Resource.chip;
            EventRouter currencyRouter = this.currencyListener;
            session.removeListener(chipResource, currencyRouter);
            session.removeListener(Resource.cash, currencyRouter);

            if (this.statusBar != null) {
                this.statusBar.dispose();
                // Nulling the panel keeps a later removal from disposing it twice.
                this.statusBar = null;
            }
        }

    }
}
