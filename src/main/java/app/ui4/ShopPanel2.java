/*
 * Builds a purchase confirmation dialog for a reward bundle and warns when the wallet has no room
 * left for resources it grants. populateContent picks a layout: a cue unlock, a single perk text,
 * or a wrapped row of reward cards. It then chooses between a buy prompt and an OK-only notice.
 * With bulk buying it adds a quantity slider, and the slider's listener gets what it needs to
 * rebuild the card row through fillItems. The message label goes into the cell reserved by
 * fillButtonTable; when that cell does not exist yet, the label is not placed.
 */
package app.ui4;

import app.dispatch.TextFormat;
import app.game.AppHelper;
import app.game.UiFactory;
import app.game2.AmountReward;
import app.game2.ChestReward;
import app.game2.Cue;
import app.game2.CueSpec;
import app.game2.PerkReward;
import app.game2.Resource;
import app.game2.ResourceProvider;
import app.game2.Reward;
import app.game2.UnlockReward;
import app.game3.TowerRecord;
import app.progression.ActionRunnable;
import app.progression.ThrowingConsumer;
import app.locale.Localizer;
import app.ui.AmountSlider;
import app.ui.BaseDialog;
import app.ui.RewardCard;
import app.ui.ArenaImage;
import app.ui.AttributeTable;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.ui.Cell;
import com.badlogic.gdx.scenes.scene2d.ui.Container;
import com.badlogic.gdx.scenes.scene2d.ui.HorizontalGroup;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Stack;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.utils.Drawable;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.badlogic.gdx.utils.Align;
import com.kotcrab.vis.ui.widget.VisButton;
import com.kotcrab.vis.ui.widget.VisImage;
import com.kotcrab.vis.ui.widget.VisLabel;

import java.util.HashMap;
import java.util.LinkedList;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

public final class ShopPanel2 extends BaseDialog {
    /**
     * Extra rewards shown with the FIRST_PURCHASE badge. When this is set, bonusBundle is not
     * shown at all.
     */
    public final ChestReward firstPurchaseBundle;
    public final ChestReward bonusBundle;
    public final TextureRegionDrawable icon;
    public final String itemName;
    public final ChestReward bundle;
    public final ThrowingConsumer purchaseListener;
    /**
     * Per-purchase cost by resource, with Integer values. It is used for the affordability check,
     * the buy button's cost icons and the slider limit.
     */
    public final HashMap quantities;
    /**
     * Supplies balances, remaining capacity, and the session used to describe rewards.
     */
    public final TowerRecord wallet;
    public final boolean bulkAllowed;

    /**
     * Null unless the bulk slider is shown. fillItems reads it to scale the rewards.
     */
    public AmountSlider quantitySpinner;
    /**
     * Empty cell on its own growing row above the buttons, filled with the message label by
     * populateContent.
     */
    public Cell buttonCell;

    public ShopPanel2(String iconName, String itemName, HashMap quantities, ChestReward firstPurchaseBundle, ChestReward bonusBundle, ChestReward bundle, boolean bulkAllowed, TowerRecord wallet, ThrowingConsumer purchaseListener) {
        super(AppHelper.getText("SHOP_PANEL"), true);
        TextureAtlas.AtlasRegion icon = null;
        // For a null or empty name no lookup is made, and icon stays null. The drawable is only
        // created when a region comes back.
        if (iconName != null && !iconName.isEmpty()) icon = AppHelper.findRegion2(iconName);
        this.icon = icon == null ? null : new TextureRegionDrawable(icon);
        this.itemName = itemName;
        this.quantities = quantities;
        this.firstPurchaseBundle = firstPurchaseBundle;
        this.bonusBundle = bonusBundle;
        this.bundle = bundle;
        this.bulkAllowed = bulkAllowed;
        this.wallet = wallet;
        this.purchaseListener = purchaseListener;
    }

    @Override
    public final void fillButtonTable() {
        row();
        buttonCell = add().pad(16).growX();
        super.fillButtonTable();
    }

    @Override
    public final void populateContent(Table content) {
        // Collects the localized names of resources the wallet cannot take any more of.
        LinkedList<Object> full = new LinkedList<>();

        ChestReward bundle = this.bundle;
        for(Reward r : (Iterable<Reward>) bundle.rewards) {
            if (!(r instanceof ResourceProvider)) continue;
            Resource resource = ((ResourceProvider) r).getResource();
            // Rewards that are not resource providers are skipped, and so are resources with
            // capacity left.
            if (wallet.getRemainingCapacity(resource) > 0) continue;
            full.add(AppHelper.getText("RESOURCE_NAME." + resource.name().toLowerCase(Locale.ENGLISH)));
        }

        boolean single = true;
        String wasted = null;
        if (!full.isEmpty()) {
            // Only resource rewards can be counted as full. So UNNECESSARY_BUY is chosen only when
            // every reward is a resource with no room. With 3 rewards and 1 full, WASTED_BUY is
            // used instead, and buying stays possible.
            boolean unnecessary = full.size() >= bundle.rewards.size();
            wasted = !unnecessary ? AppHelper.getText("SHOP_PANEL.WASTED_BUY") : AppHelper.getText("SHOP_PANEL.UNNECESSARY_BUY");
            wasted = TextFormat.replace(wasted, "$fullResourceNames$", TextFormat.join(", ", full));
            // single false means nothing in the bundle can be received. The dialog then offers
            // only OK.
            single = full.size() < bundle.rewards.size();
        }

        // A bundle made of exactly one UnlockReward gets the cue layout.
        boolean cue = bundle.rewards.size() == 1 && bundle.rewards.get(0) instanceof UnlockReward;
        HorizontalGroup items = null;
        // whether the scaled rewards may be shown as one line of text
        boolean combined = false;

        boolean bulkAllowed = this.bulkAllowed;

        if (cue) {
            content.pad(4);

            Reward reward = (Reward) bundle.rewards.get(0);
            Cue goal = ((UnlockReward) reward).cue;
            Label.LabelStyle style = new Label.LabelStyle(AppHelper.getFont2("b-medium"));
            style.background = AppHelper.getDrawable2("bg_cue_name");
            String name = TextFormat.replace(AppHelper.getText("CUE_LEVEL"), "$cue$", goal.getName());
            // The level shown in the cue name is always 0.
            name = TextFormat.replace(name, "$level$", String.valueOf(0));
            Label nameLabel = new VisLabel(name, style);
            Label levelLabel = new VisLabel(Localizer.localize("RARITY.", goal.rarity.name()), "m-b-medium", goal.rarity.color);
            ArenaImage cueImage = new ArenaImage(goal);
            CueSpec maxSpec = goal.specAt(goal.maxLevel(), false);
            // The attribute table compares the cue's level-0 spec with its max-level spec.
            AttributeTable attr = new AttributeTable(null, goal.specAt(0, false), maxSpec, "b-small", false);
            content.add(nameLabel).padTop(-2).expandX().left();
            content.add(levelLabel).padRight(16).row();
            // colspan uses the column count of the name row above, so the image and the table span
            // it.
            content.add(cueImage).pad(16).colspan(content.getColumns()).row();
            content.add(attr).pad(16).colspan(content.getColumns()).row();
        } else {
            if (icon != null) {
                Stack stack = new Stack();
                VisImage polygon = new VisImage("polygon");
                stack.add(new Container<>(polygon));
                Image image = new Image(icon);
                image.setAlign(1);
                // The icon is centered on the polygon's midpoint, inside a separate container
                // stacked over it.
                image.setPosition(polygon.getWidth() / 2, polygon.getHeight() / 2, Align.center);
                stack.add(new Container<>(image));
                content.add(stack).row();
            }

            if (bundle.rewards.size() == 1 && bundle.rewards.get(0) instanceof PerkReward) {
                Reward reward = (Reward) bundle.rewards.get(0);
                // A single perk reward is shown as wrapped text describing one unit, not as a
                // card.
                String ctc = ((PerkReward) reward).describe(wallet.session, 1);
                Label label = new VisLabel(ctc, "m-b-medium");
                label.setWrap(true);
                label.setAlignment(1);
                content.add(label).growX().row();
            } else {
                // Scaled rewards may collapse to one text line only when there is an icon and bulk
                // buying is allowed.
                combined = icon != null && bulkAllowed;
                items = new HorizontalGroup().space(8).wrap().wrapSpace(8).center();
                fillItems(combined, items);
            }
        }

        String message = wasted;
        if (single) {
            HashMap quantities = this.quantities;
            // Bulk mode needs bulkAllowed, and findUnaffordable must return null for the costs at
            // a count of 2.
            boolean bulk = bulkAllowed && wallet.findUnaffordable(quantities, 2) == null;

            String prompt = "";
            // The waste warning is kept as the first line above the confirmation text.
            if (wasted != null) prompt = prompt + wasted + "\n";

            // The key is SHOP_PANEL.BUY.CONFIRM, or SHOP_PANEL.BUY.BULK_CONFIRM in bulk mode.
            prompt = prompt + AppHelper.getText("SHOP_PANEL.BUY." + (bulk ? "BULK_" : "") + "CONFIRM");
            prompt = TextFormat.replace(prompt, "$item$", itemName);
            message = prompt;

            Drawable bg = AppHelper.getDrawable2("bg_cost");

            ActionRunnable action = new ActionRunnable(this, 9);
            VisButton buyButton = UiFactory.createButtonWithIcons("SHOP_PANEL.BUY", "btn_green_glass", bg, this.quantities, false, action);
            getButtonsTable().add(buyButton);
            // The decline button reads CANCEL in bulk mode and NO otherwise, and gives result 0 in
            // both.
            addResultButton(bulk ? "CANCEL" : "NO", 0, null);

            if (bulk) {
                // Component with counter
                int purchaseAmountLimit = 100;

                for (Map.Entry<Resource, Integer> entry : (Set<Map.Entry<Resource, Integer>>) quantities.entrySet()) {
                    // Costs of zero or less are skipped, so they never limit the amount or divide
                    // by zero.
                    if (entry.getValue() <= 0) continue;
                    // Whole purchases the balance covers: a balance of 250 at a cost of 60 allows
                    // 4.
                    int result = (int)(wallet.getBalance(entry.getKey()) / entry.getValue());
                    if (purchaseAmountLimit > result) purchaseAmountLimit = result;
                }

                for (Reward r : (Iterable<Reward>) bundle.rewards) {
                    if (r instanceof ResourceProvider && (r instanceof AmountReward)) {
                        Resource resource = ((ResourceProvider) r).getResource();
                        long amount = ((AmountReward) r).amount;

                        if (amount <= 0) continue;

                        // Capacity is rounded up, so the last purchase may only partly fit.
                        // Remaining room 250 with an amount of 100 gives ceil(2.5) = 3.
                        int result = (int)Math.ceil((float)wallet.getRemainingCapacity(resource) / amount);
                        if (purchaseAmountLimit > result) purchaseAmountLimit = result;
                    }
                }

                quantitySpinner = new AmountSlider(1, 1, purchaseAmountLimit, true);
                // The listener gets the buy button, the card row and the combined flag. items is
                // null in the cue and perk layouts.
                quantitySpinner.addListener(new BuyButtonListener(this, buyButton, items, combined));
                content.add(quantitySpinner).pad(8).growX().row();
            } else quantitySpinner = null;
        } else {
            // When nothing can be received, a single OK button with result 1 replaces the buy
            // controls.
            addResultButton("OK", 1, null);
            quantitySpinner = null;
        }

        // The row is 792 wide when AppHelper.isInactive() holds and there are more than 6 cards,
        // otherwise 592.
        if (items != null) content.add(items).width(AppHelper.isInactive() && items.getChildren().size > 6 ? 792 : 592).row();

        // message is never null here: single is false only when full is non-empty, and that sets
        // wasted.
        Label temp = new VisLabel(message, "m-b-medium");
        temp.setAlignment(1);
        temp.setWrap(true);
        Cell cell = buttonCell;
        if (cell != null) cell.setActor(temp);
    }

    /**
     * Adds one reward card, described for the given count and scaled to 0.6, in a 320-square
     * container with -64 padding. When a badge key is given, a small badge label is stacked on
     * top.
     */
    public final void addItemBadge(HorizontalGroup container, Reward reward, int times, String badge, String drawable) {
        String description = reward.describe(wallet.session, times);
        Actor item = new RewardCard(reward, description, null, null);
        item.setScale(0.6F);

        Stack stack = new Stack();
        Container temp = new Container<>(item);
        stack.add(temp.size(320).pad(-64));

        // The badge text comes from SHOP_PANEL.<badge>, and its background from the named
        // drawable.
        if (badge != null && !badge.isEmpty()) {
            Label.LabelStyle style = new Label.LabelStyle(AppHelper.getFont2("b-tiny"));
            style.background = AppHelper.getDrawable2(drawable);
            Label label = new VisLabel(AppHelper.getText("SHOP_PANEL." + badge), style);
            label.setFontScale(0.5F);
            label.setAlignment(1);
            temp = new Container<>(label);
            stack.add(temp.top());
        }

        container.addActor(stack);
    }

    /**
     * Clears and refills the card row for the slider's current count, using 1 when there is no
     * slider. The slider value is truncated to a whole number.
     */
    public final void fillItems(boolean bulk, HorizontalGroup container) {
        container.clear();
        AmountSlider spinner = quantitySpinner;
        int times = spinner == null ? 1 : (int)(long)spinner.slider.getValue();
        ChestReward bundle1 = bonusBundle;
        ChestReward bundle2 = firstPurchaseBundle;
        ChestReward bundle = this.bundle;

        // In combined mode, the scaled bundle and the first-purchase or bonus rewards are merged.
        // If the merge holds exactly one reward, one text line replaces the cards and the method
        // returns. Example: a lone resource reward with no extras, times 3, gives one line.
        if (bulk) {
            ChestReward temp = new ChestReward();
            temp.addAllRewards(bundle.scale(times).rewards);
            if (bundle2 != null) temp.addAllRewards(bundle2.rewards);
            else if (bundle1 != null) temp.addAllRewards(bundle1.rewards);
            if (temp.rewards.size() == 1) {
                String description = temp.describe(wallet.session, 1);
                container.addActor(new VisLabel(description, "m-b-x-medium"));
                return;
            }
        }

        // Otherwise each bundle reward gets a card described for times units.
        for (Reward reward : (Iterable<Reward>) bundle.rewards) {
            addItemBadge(container, reward, times, null, null);
        }

        // The extra rewards also get times. First-purchase rewards take precedence, and bonus
        // rewards appear only when there are none.
        if (bundle2 != null) {
            for(Reward reward : (Iterable<Reward>) bundle2.rewards) {
                addItemBadge(container, reward, times,"FIRST_PURCHASE", "shop_badge_first");
            }
        } else if (bundle1 != null) {
            for(Reward reward : (Iterable<Reward>) bundle1.rewards) {
                addItemBadge(container, reward, times,"BONUS", "shop_badge");
            }
        }
    }
}
