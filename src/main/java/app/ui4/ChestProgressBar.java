/*
 * Draws a campaign's star progress as a bar with a chest button, separator and threshold label at
 * each reward threshold, and keeps the chests in step with claims. setChestData must run first: it
 * builds every child actor, sums the campaign's shot count and adds this object to the campaign
 * state's listener set for rewardClaimed. accept, the consumer callback, re-reads the star total
 * and either animates the bar forward or refreshes the chests through updateButtons. dispose takes
 * this object back out of the same listener set, so calls to accept stop.
 */
package app.ui4;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.utils.Drawable;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.Disposable;
import com.badlogic.gdx.utils.JsonValue;
import com.kotcrab.vis.ui.widget.VisButton;
import com.kotcrab.vis.ui.widget.VisImage;
import com.kotcrab.vis.ui.widget.VisLabel;

import app.game.AppHelper;
import app.game2.CampaignStage;
import app.game2.ClaimStatus;
import app.game3.CampaignState;
import app.progression.OpenDialogAction;
import app.progression.ThrowingConsumer;
import app.progression.Callback;

import java.util.Collection;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;

public final class ChestProgressBar extends Group implements Disposable, ThrowingConsumer {
    /**
     * Shared by every bar: the closed chest for unclaimed thresholds and the open chest for
     * claimed ones, both built once in the static block.
     */
    public static final Button.ButtonStyle chestStyle;
    public static final Button.ButtonStyle openChestStyle;

    static {
        chestStyle = new Button.ButtonStyle();
        openChestStyle = new Button.ButtonStyle();
        chestStyle.up = AppHelper.getDrawable2("icon_chest");
        openChestStyle.up = AppHelper.getDrawable2("icon_chest_open");
    }

    public CampaignState chestData;
    public HashMap chestButtons;
    /**
     * Star total last drawn, cast to byte like totalShots, so both are held in the byte range.
     */
    public byte progress;
    public CountdownValueLabel progressBar;
    public byte totalShots;

    @Override
    public final void accept(Object event) {
        if (chestData != null) {
            byte newProgress = (byte) chestData.getTotalStars();
            // Equal totals mean only a claim could have changed, so just the chest states are
            // refreshed.
            if (newProgress == progress) {
                updateButtons();
            } else {
                progress = newProgress;
                CountdownValueLabel bar = this.progressBar;
                Actor fill = bar.fill;
                Actor fillGroup = bar.fillGroup;
                // Fill width scales with the star share; e.g. fill width 400, 6 of 12 shots gives
                // 200.
                float newWidth = fill.getWidth() * progress / totalShots;
                fillGroup.addAction(Actions.sequence(Actions.sizeTo(newWidth, fillGroup.getHeight(), 0.5F)));
                // Target x is the fill's new right edge, and the label is then centred on it,
                // moving over the same 0.5 seconds as the fill so both arrive together.
                float targetX = fillGroup.getX() + newWidth;
                Actor label = bar.label;
                label.addAction(Actions.sequence(Actions.moveTo(targetX - label.getWidth() / 2, label.getY(), 0.5F), Actions.run(new Callback(3, this, label))));
            }
        }
    }

    @Override
    public final void dispose() {
        if (this.chestData != null) {
            ClaimStatus event = ClaimStatus.rewardClaimed;
            CampaignState state = this.chestData;
            // Locks the same listeners map that setChestData registers on, so add and remove do
            // not interleave.
            synchronized (state.listeners) {
                Set listeners = (Set) state.listeners.get(event);
                if (listeners != null) {
                    listeners.remove(this);
                }
            }
        }
    }

    public final void setChestData(CampaignState progress) {
        // Clearing first lets repeated calls rebuild the bar without stacking old actors.
        clearChildren();
        chestData = progress;
        this.progress = (byte) progress.getTotalStars();
        int shots = 0;
        // Each stage adds the length of its "number-of-shots" array, and a stage without that key
        // adds 0; e.g. stages with 4, 4 and 2 entries give 10.
        for (CampaignStage stage : (Collection<CampaignStage>) progress.campaign.unlockRules.values()) {
            JsonValue config = stage.data.get("number-of-shots");
            shots += config != null ? config.size : 0;
        }
        totalShots = (byte) shots;

        BitmapFont selectedLabelFont = AppHelper.getFont2("b-medium");
        Label.LabelStyle selectedLabelStyle = new Label.LabelStyle(selectedLabelFont, 0x611D1DFF, -1652481);
        selectedLabelStyle.background = AppHelper.tintNamedDrawable("icon_star", Color.WHITE);
        selectedLabelStyle.background.setRightWidth(1.5F);
        selectedLabelStyle.background.setTopHeight(3.0F);

        Drawable frame = AppHelper.getDrawable2("bg_progress@01");
        Drawable fill = AppHelper.getDrawable2("fg_progress@01");
        progressBar = new CountdownValueLabel(frame, fill, selectedLabelStyle, 0, totalShots, this.progress);
        // Bar spans 85% of the world width at the frame's own height, and the group takes the
        // bar's size.
        progressBar.setSize(AppHelper.getWorldWidth() * 0.85F, progressBar.frame.getHeight());
        setSize(progressBar.getWidth(), progressBar.getHeight());
        addActor(progressBar);

        chestButtons = new HashMap();

        Actor progressFill = this.progressBar.fill;
        Actor progressFillWrapper = this.progressBar.fillGroup;
        Map chestGroup = progress.campaign.rewards;

        // One chest button, separator and label per reward threshold
        for (Object obj : chestGroup.entrySet()) {
            Map.Entry chest = (Map.Entry) obj;
            Integer shotsRequired = (Integer) chest.getKey();
            // Claimed thresholds start with the open chest, so the first draw matches the saved
            // claims.
            Button.ButtonStyle style = (progress.progress.claimedMilestones.contains(shotsRequired)) ? openChestStyle : chestStyle;
            Button chestButton = new VisButton(style);
            // Transform is on so the pulse scale in updateButtons is applied when the button
            // draws.
            chestButton.setTransform(true);
            AppHelper.addClickAction(chestButton, new OpenDialogAction(progress, shotsRequired), false);
            Label.LabelStyle labelStyle = selectedLabelStyle;
            VisLabel shotsLabel = new VisLabel(String.valueOf(shotsRequired), labelStyle);
            shotsLabel.setAlignment(Align.center);
            shotsLabel.setSize(labelStyle.background.getMinWidth() * 1.6F, labelStyle.background.getMinHeight() * 1.6F);
            shotsLabel.setTouchable(Touchable.disabled);
            // Chest x is the threshold's share of the fill width; e.g. threshold 5 of 10 on a 400
            // wide fill gives 200.
            float chestX = progressFill.getWidth() * shotsRequired / totalShots;
            // Aligning the button's bottom to the group's top places each chest above the bar.
            chestButton.setPosition(progressFillWrapper.getX() + chestX, this.getHeight(), Align.bottom);
            VisImage separator = new VisImage("gradient_separator");
            separator.setColor(Color.RED);
            // Width set to the fill's height and then turned 90 degrees, so the separator crosses
            // the bar vertically at the threshold.
            separator.setWidth(progressFill.getHeight());
            separator.setRotation(90);
            separator.setOrigin(Align.center);
            separator.setPosition(progressFillWrapper.getX() + chestX, this.getHeight() / 2.0F, Align.center);
            shotsLabel.setPosition(progressFillWrapper.getX() + chestX, this.getHeight() / 2 - 2, Align.bottom);
            chestButton.setName("campaign.chest" + chest.getKey() + "Button");
            addActor(chestButton);
            addActor(separator);
            addActor(shotsLabel);
            // Keyed by threshold so updateButtons can compare each key with progress.
            chestButtons.put(shotsRequired, chestButton);
        }

        updateButtons();

        // The set is made on first use; since it is a set, a repeated setChestData does not add
        // this object twice.
        ClaimStatus event = ClaimStatus.rewardClaimed;
        CampaignState state = this.chestData;
        synchronized (state.listeners) {
            Set listeners = (Set) state.listeners.get(event);
            if (listeners == null) {
                listeners = new LinkedHashSet();
                state.listeners.put(event, listeners);
            }
            listeners.add(this);
        }
    }

    public final void updateButtons() {
        if (chestData == null) {
            return;
        }

        for (Object entryObj : chestButtons.entrySet()) {
            Map.Entry entry = (Map.Entry) entryObj;
            Button chestButton = (Button) entry.getValue();
            // Clearing actions and resetting scale stops pulse loops from stacking when this runs
            // again.
            chestButton.clearActions();
            chestButton.setScale(1.0F);
            Integer requiredShots = (Integer) entry.getKey();
            // Buttons below progress are left at scale 1 with their style unchanged.
            if (requiredShots <= progress) {
                if (chestData.progress.claimedMilestones.contains(requiredShots)) {
                    chestButton.setStyle(openChestStyle);
                } else {
                    // Bottom origin makes the chest grow upward from its base: to 1.5 in 0.5 s,
                    // back in 0.5 s, then a 1 s pause, repeated until cleared.
                    chestButton.setOrigin(Align.bottom);
                    chestButton.addAction(Actions.forever(Actions.sequence(Actions.scaleTo(1.5F, 1.5F, 0.5F, Interpolation.fastSlow), Actions.scaleTo(1.0F, 1.0F, 0.5F, Interpolation.slowFast), Actions.delay(1.0F))));
                }
            }
        }
    }
}
