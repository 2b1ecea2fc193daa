/*
 * Shows the selected shop's items as a two-column grid in a scroll pane, with a slot below for a
 * ShopItemPanel when that shop is a Branch. select records the shop and calls its refresh with
 * CallbackAdapter kind 8, which stores the item collection and calls rebuildGrid. While the panel
 * is on a stage, it listens to the session's shop events. It reselects the current shop after a
 * purchase from it or an inventory change for it.
 */
package app.ui4;

import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.ui.Cell;
import com.badlogic.gdx.scenes.scene2d.ui.Container;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.ScrollPane;
import com.badlogic.gdx.scenes.scene2d.ui.Stack;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.kotcrab.vis.ui.widget.VisLabel;
import com.kotcrab.vis.ui.widget.VisTable;

import java.util.Collection;

import app.game.AppHelper;
import app.game.UiFactory;
import app.game2.Branch;
import app.game2.Cue;
import app.game2.GameSession;
import app.game2.Shop;
import app.game2.ShopItem;
import app.game2.StateHandler;
import app.game3.DepotData;
import app.game3.GameController;
import app.game3.TimedTaskScheduler;
import app.game3.TowerRecord;
import app.progression.MatchAction;
import app.ui.CardActor;

public final class ShopPanel extends VisTable implements StateHandler {
    public final GameController session;
    public final TimedTaskScheduler cache;
    public final TowerRecord inventory;
    public final DepotData tracker;
    public final Table grid;
    /**
     * Second-row cell that holds the ShopItemPanel, or nothing.
     */
    public final Cell slot;
    /**
     * Raw collection of ShopItem, set by the kind 8 callback and cleared when no shop is selected.
     */
    public Collection items;
    public Shop selected;
    /**
     * True only inside select; a nested select returns at once.
     */
    public boolean updating;

    public ShopPanel() {
        this.session = GameController.getInstance();
        this.cache = this.session.shop;
        this.inventory = this.session.wallet;
        this.tracker = this.session.cueStates;
        this.grid = new Table();
        this.updating = false;
        this.background("bg_panel@01").pad(16f);
        this.grid.top().defaults().uniform().growX().space(8f);
        this.add(new ScrollPane(this.grid)).grow().row();
        this.slot = this.add().growX();
    }

    /**
     * Builds a small centered label with the given background and a half-scale font, used as a
     * first-purchase or bonus badge on item icons.
     */
    public static VisLabel createBadge(String drawableKey, String text) {
        Label.LabelStyle labelStyle = new Label.LabelStyle(AppHelper.getFont2("b-tiny"));
        labelStyle.background = AppHelper.getDrawable2(drawableKey);

        VisLabel label = new VisLabel(text, labelStyle);
        label.setFontScale(0.5F);
        label.setAlignment(1);
        return label;
    }

    @Override
    public final void invoke(GameSession gameSession, Object source, Object eventType, Object payload, Object extra) {
        String event = (String) eventType;
        // eventType must be a String. For buyShopItem the payload is a ShopItem whose shop is
        // compared; for inventory the payload itself is compared with the selected shop.
        if ((event.equals("buyShopItem") && ((ShopItem) payload).shop == selected) ||
                (event.equals("inventory") && payload == selected)) {
            this.select(selected);
        }

    }

    /**
     * Counts only items whose reward isAvailableTo the session; unavailable items take no slot.
     */
    public final void rebuildGrid() {
        int itemCount = 0;
        this.grid.clearChildren();

        if (items != null) {
            for (ShopItem item : (Collection<ShopItem>) items) {
                Actor iconActor;

                if (item.reward.isAvailableTo(session)) {
                    ++itemCount;
                    Table wrapper = (new VisTable()).background("bg_content@03");

                    String iconName = item.icon;
                    if (iconName != null && iconName.startsWith("cue-icon-")) {
                        // The key is the text after the 9-character prefix, so cue-icon-abc gives
                        // abc.
                        Cue skeleton = Cue.fromKey(iconName.substring(9));
                        CardActor cueController = new CardActor(skeleton, skeleton.rarity);
                        iconActor = cueController;
                    } else if (iconName != null && iconName.startsWith("ic_card_")) {
                        CardActor cardActor = new CardActor(null, item.reward.getRarity());
                        iconActor = cardActor;
                    } else {
                        // A null or empty icon name, or a name with no atlas region, yields an
                        // Image without a drawable.
                        TextureAtlas.AtlasRegion region = iconName != null && !iconName.isEmpty() ? AppHelper.findRegion2(iconName) : null;
                        Image fallbackImage = new Image(region == null ? null : new TextureRegionDrawable(region));
                        iconActor = fallbackImage;
                    }

                    Stack stack = new Stack();
                    stack.add(new Container<>(iconActor).size(iconActor.getWidth(), iconActor.getHeight()));

                    VisLabel badge = null;
                    // The first-purchase badge takes precedence while the item has never been
                    // bought; otherwise a bonus reward shows the bonus badge.
                    if (item.firstPurchaseReward != null && cache.getPurchaseCount(item) == 0) {
                        badge = createBadge("shop_badge_first", AppHelper.getText("SHOP_PANEL.FIRST_PURCHASE"));
                    } else if (item.bonusReward != null) {
                        badge = createBadge("shop_badge", AppHelper.getText("SHOP_PANEL.BONUS"));
                    }

                    if (badge != null) {
                        stack.add(new Container<>(badge).fillX().bottom());
                    }

                    wrapper.add(stack).size(144f, 160f).pad(-2f);

                    Table infoRow = new VisTable();
                    infoRow.pad(8f).defaults().space(4f);

                    VisLabel titleLabel = new VisLabel(item.getDisplayName(), "b-medium");
                    titleLabel.setAlignment(1);
                    titleLabel.setWrap(true);
                    infoRow.add(titleLabel).grow().row();

                    MatchAction purchaseHandler = new MatchAction(0, session, item);

                    Table costButtonPanel = UiFactory.createButtonWithIcons(
                            "SHOP_PANEL.BUY",
                            "btn_green_glass",
                            null,
                            item.cost,
                            true,
                            purchaseHandler
                    );
                    costButtonPanel.padTop(4f).padBottom(6f);
                    infoRow.add(costButtonPanel).growX();

                    wrapper.add(infoRow).grow();
                    this.grid.add(wrapper);

                    // A row ends after every second item, e.g. after the 2nd and the 4th.
                    if (itemCount % 2 == 0) {
                        this.grid.row();
                    }
                }
            }
        }

        // With one item, an empty growing cell fills the second column beside the uniform card.
        // With none, a centered empty-shop message fills the grid.
        if (itemCount == 1) {
            this.grid.add().growX();
        } else if (itemCount == 0) {
            VisLabel emptyLabel = new VisLabel(AppHelper.getText("SHOP_PANEL.EMPTY_ITEM"), "b-large");
            emptyLabel.setAlignment(1);
            emptyLabel.setWrap(true);
            this.grid.add(emptyLabel).grow();
        }

    }

    public final void select(Shop source) {
        // Locked on the panel. The flag also stops a select triggered while an update is in
        // progress, including one from the same thread.
        synchronized (this) {
            boolean alreadyUpdating = updating;
            if (alreadyUpdating) {
                return;
            }

            try {
                this.updating = true;
                this.selected = source;
                this.slot.setActor((Actor) null);

                if (this.selected != null) {
                    // The grid is not rebuilt here; it changes when the refresh calls back with
                    // the items.
                    source.refresh(session, new CallbackAdapter(this, 8));
                    if (source instanceof Branch branch) {
                        this.slot.setActor(new ShopItemPanel(this, branch));
                    }
                } else {
                    // Without a shop, the grid is rebuilt at once and shows the empty message.
                    this.items = null;
                    this.rebuildGrid();
                }
            } finally {
                // Reset in finally so an exception in refresh does not block later selections.
                this.updating = false;
            }
        }

    }

    @Override
    public final void stageChanged() {
        super.stageChanged();
        // The listener is removed every time and added back only when the panel has a stage, so it
        // gets shop events only while shown.
        this.session.removeListener(this.cache, this);
        if (this.getStage() != null) {
            this.session.addListener(this.cache, this);
        }

    }
}
