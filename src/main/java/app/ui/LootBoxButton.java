/*
 * Button for one loot-box slot. If there is no persister or the slot is empty, it only shows a
 * wrapped label. Otherwise it shows the chest icon for the reward's rarity, a countdown badge and
 * a click action. It also keeps a SpeedUpListener that is registered with the controller's
 * buildQueue while the button is on a stage. listener is set only for a filled slot, and that is
 * what turns the stage handling on.
 */
package app.ui;

import app.text.StringFormat;
import app.game.AppHelper;
import app.game2.ChestReward;
import app.game2.GameData;
import app.game2.LootBoxReward;
import app.game3.GameController;
import app.game3.TowerPersister;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.scenes.scene2d.utils.Drawable;
import com.kotcrab.vis.ui.widget.VisButton;
import com.kotcrab.vis.ui.widget.VisImage;
import com.kotcrab.vis.ui.widget.VisLabel;
import com.badlogic.gdx.utils.Align;

public final class LootBoxButton extends VisButton {
    public GameController listener;
    public SpeedUpListener countdown;
    public static final Button.ButtonStyle STYLE = new Button.ButtonStyle();

    public LootBoxButton(byte slot, GameController controller, TowerPersister persister) {
        super(STYLE);
        // A missing persister is treated the same as an empty slot.
        LootBoxReward boxReward = persister == null ? null : persister.getLootBox(slot);
        if (boxReward == null) {
            VisLabel label3 = new VisLabel(AppHelper.getText("HOME.LOOT_BOX"), "b-medium", new Color(-1989104385));
            // Alignment 1 is Align.center.
            label3.setAlignment(1);
            label3.setWrap(true);
            this.add(label3).width(132F);
        } else {
            ChestReward reward = boxReward.reward;
            // The icon name is built from the rarity enum's name.
            VisImage image = new VisImage(StringFormat.concat("icon_chest@", reward.getRarity().name()));
            this.add(image).expand();
            image.setOrigin(1);
            image.setScale(1.32F);
            long availableTime = boxReward.availableTime;
            // Unboxing needs an entry for this chest rarity in incubationPeriods, else it throws
            // NullPointerException; e.g. 600 - 200 leaves 400.
            long remainingTime = availableTime - (Long) GameData.loot.incubationPeriods.get(reward.getRarity());
            IconLabel iconLabel = new IconLabel("ic_hour_glass", "", "b-small", Color.WHITE);
            iconLabel.getStyle().background = AppHelper.getDrawable2("bg_digital_countdown");
            iconLabel.setAlignment(1);
            iconLabel.setIconOffset(0F, 3F);
            iconLabel.fixedWidth = 10F;
            iconLabel.invalidate();
            // The badge is 24 px narrower than the button's preferred width and as tall as its
            // countdown background.
            iconLabel.setSize(this.getPrefWidth() - 24F, iconLabel.getStyle().background.getMinHeight());
            TimerBadge timerBadge = new TimerBadge(remainingTime, availableTime, iconLabel, image);
            // With Align.center the given point is the badge's centre: 4 px right of the button's
            // middle and 8 px above its bottom.
            timerBadge.setPosition(this.getWidth() / 2F + 4F, 8F, Align.center);
            this.addActor(timerBadge);
            AppHelper.addClickAction(this, new ChestRewardTask(controller, slot, boxReward), false);
            // Set only on this branch, so stageChanged does nothing for the label-only button.
            this.listener = controller;
            this.countdown = new SpeedUpListener(slot, boxReward, timerBadge);
        }

    }

    @Override
    public final void stageChanged() {
        super.stageChanged();
        if (this.listener != null) {
            GameController gameController = this.listener;
            Stage wrapper = this.getStage();
            SpeedUpListener updater = this.countdown;
            TowerPersister gameRefs = gameController.buildQueue;
            // Registering on stage entry and removing on exit keeps the updater attached only
            // while the button is shown.
            if (wrapper == null) {
                gameController.removeListener(gameRefs, updater);
            } else {
                gameController.addListener(gameRefs, updater);
            }

        }
    }

    static {
        // One style shared by all loot-box buttons, with a 160 by 160 minimum size set on its up
        // drawable.
        Drawable drawable = AppHelper.getDrawable2("bg_loot_box");
        STYLE.up = drawable;
        drawable.setMinWidth(160F);
        STYLE.up.setMinHeight(160F);
    }

}
