/*
 * Builds small notification panels and queues them for display. showToast lays out an optional
 * icon with a title and/or message on a background. It picks ActionDialog when a close callback is
 * given, then hands a ViewUpdater for the packed toast to the shared toastManager. showSimpleToast
 * and showAchievementToast resolve icons from the app atlas or the achievement atlas first.
 * showAchievement maps an achievement milestone to the icon, frame and text that
 * showAchievementToast needs.
 */
package app.game;

import app.dispatch.DisposableRegistry;
import app.replay.ViewUpdater;
import app.game2.Achievement;
import app.game2.NamedRewardList;
import app.ui.ScaledDrawableImage;
import app.text.StringFormat;

import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.ui.Container;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.utils.Drawable;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.badlogic.gdx.utils.Align;
import com.kotcrab.vis.ui.widget.VisLabel;
import com.kotcrab.vis.ui.widget.VisTable;

import java.util.LinkedList;

public class Toast extends VisTable implements ScreenLayer {

    public static final CallbackQueue toastManager = new CallbackQueue();
    public static final LinkedList pendingToasts = new LinkedList();

    public static void showToast(Actor iconActor, String title, String message, Drawable background, DispatchRunnable onClose) {
        // With a close callback the toast becomes an ActionDialog, so the callback runs once the
        // toast leaves the stage.
        Toast toast = onClose == null ? new Toast() : new ActionDialog(onClose);

        toast.pad(16F);
        // Input is disabled, so a toast never intercepts touches meant for the screen beneath it.
        toast.setTouchable(Touchable.disabled);
        toast.setTransform(true);

        if (iconActor != null) {
            toast.add(iconActor).padRight(16F);
        }

        Label.LabelStyle style = new Label.LabelStyle(AppHelper.getFont2("b-large"), -17647105);

        // Title and message gives a two-row block 400 units wide with a wrapping message. Title
        // alone gives one label. With no title, the message is shown alone.
        if (title != null && title.length() != 0) {
            if (message != null && message.length() != 0) {
                VisLabel messageLabel = new VisLabel(message, style);
                messageLabel.setWrap(true);
                Table textTable = new Table();
                VisLabel titleLabel = new VisLabel(title, "b-x-medium");
                textTable.add(titleLabel).growX().row();
                textTable.add(messageLabel).grow();
                toast.add(textTable).width(400F).growY();
            } else {
                toast.add(new VisLabel(title, style)).growX();
            }
        } else {
            toast.add(new VisLabel(message, style)).growX();
        }

        toast.background(background);
        toast.pack();
        // 8 units are added to the packed height before it is handed to the ViewUpdater, e.g. a
        // 60-unit toast reserves 68.
        float height = toast.getHeight() + 8F;
        ViewUpdater updater = new ViewUpdater(toast, height, 1);
        toastManager.enqueue(updater);
    }

    public static void showSimpleToast(String iconKey, String message) {
        TextureAtlas.AtlasRegion region;
        Image icon;
        if (!iconKey.isEmpty() && (region = AppHelper.findRegion2(iconKey)) != null) {
            icon = new Image(new TextureRegionDrawable(region));
        } else {
            icon = null;
        }

        // The message is passed as the title with a null message, so it takes the single-label
        // branch.
        Toast.showToast(icon, message, null, AppHelper.getDrawable2("bg_toast"), null);
    }

    public static void showAchievementToast(String iconName, String frameName, String title, String description) {
        DisposableRegistry disposableRegistry = new DisposableRegistry();

        // The atlas is loaded into a fresh registry, which is later handed to the toast's close
        // callback.
        TextureAtlas atlas = AppHelper.loadAtlas("skin/achievement.atlas", disposableRegistry);

        TextureRegionDrawable iconDrawable = null;

        if (atlas != null) {
            TextureAtlas.AtlasRegion region = atlas.findRegion(iconName);
            if (region != null) {
                iconDrawable = new TextureRegionDrawable(region);
            }
        }

        Actor iconImage = null;

        if (iconDrawable != null) {
            // The frame region is looked up only once an icon was found, so a missing icon gives a
            // toast without an image.
            TextureRegionDrawable frameDrawable = new TextureRegionDrawable(atlas.findRegion(frameName));
            iconImage = new ScaledDrawableImage(iconDrawable, frameDrawable);
        }

        Container<Actor> container = null;

        if (iconImage != null) {
            iconImage.setOrigin(Align.center);
            iconImage.setScale(0.8F);

            container = new Container<>(iconImage);
            // Negative padding makes the container smaller than the scaled icon, letting the icon
            // spill past the toast's padding.
            container.pad(-12F, -8F, -8F, -12F);
        }

        showToast(container, title, description,
                AppHelper.getDrawable2("bg_toast"), new DispatchRunnable(disposableRegistry, 0));
    }

    public static void showAchievement(Achievement achievement, long threshold) {
        // threshold is expected to have a stored reward. A missing entry fails on reward.label.
        NamedRewardList reward = (NamedRewardList) achievement.rewardByMilestone.get(threshold);
        // The icon region name comes from the statistic formatting the reward's label.
        String iconName = achievement.statistic.formatGrade(reward.label);

        String description = achievement.getStepName(threshold, reward);

        // The frame region follows the achievement group's code, e.g. "achievement_frame@" plus
        // that code.
        String frame = StringFormat.concat("achievement_frame@", achievement.group.code);

        showAchievementToast(iconName, frame, AppHelper.getText("ACHIEVEMENT.COMPLETE"), description);
    }
}
