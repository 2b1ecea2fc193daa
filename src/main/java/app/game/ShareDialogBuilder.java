/*
 * Fills the level-up overlay's content once run. It adds a share button only for a ready player,
 * plus an animated avatar, a "touch the screen" hint, and a grow-in animation for the whole
 * container. The avatar texture is fetched through UiFactory into a masked image, with the given
 * registry passed along. The overlay's previous frame fades out while the frame for the new level
 * fades in on top. The container is added to the overlay last, after all its rows exist.
 */
package app.game;

import app.dispatch.DisposableRegistry;
import app.game2.GameSession;
import app.game3.GameController;
import app.locale.Localizer;
import app.replay.ActionCallback2;
import app.replay.DispatchTask2;
import app.ui.MaskedImage;

import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Container;
import com.badlogic.gdx.scenes.scene2d.ui.HorizontalGroup;
import com.badlogic.gdx.scenes.scene2d.ui.Stack;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.utils.Align;
import com.kotcrab.vis.ui.widget.VisImage;
import com.kotcrab.vis.ui.widget.VisLabel;
import com.kotcrab.vis.ui.widget.VisTable;

import java.util.HashMap;

public final class ShareDialogBuilder implements Runnable {
    public final GameSession player;
    public final String ruleKey;
    public final int level;
    public final String levelName;
    public final LevelUpOverlay parent;
    public final DisposableRegistry imageLoader;
    public final VisTable container;

    public ShareDialogBuilder(GameSession player, String ruleKey, int level, String levelName, LevelUpOverlay parent, DisposableRegistry imageLoader, VisTable container) {
        this.player = player;
        this.ruleKey = ruleKey;
        this.level = level;
        this.levelName = levelName;
        this.parent = parent;
        this.imageLoader = imageLoader;
        this.container = container;
    }

    @Override
    public final void run() {
        Table shareTable = new Table();
        shareTable.defaults().space(16F).minWidth(180F).height(68F);
        // Only a ready player gets the share row's button; otherwise shareTable stays empty but is
        // still added below.
        boolean ready = this.player.isReady();
        Group parent = this.parent;

        if (ready) {
            HashMap params = new HashMap();
            String ruleKey = this.ruleKey;
            params.put("rule", ruleKey);
            params.put("level", String.valueOf(this.level));
            params.put("ruleName", AppHelper.getText("RULE." + ruleKey));
            params.put("levelName", this.levelName);
            // The parameters and the overlay go into task code 12, which runs when the button is
            // pressed.
            Table shareButton = UiFactory.createTextButton(AppHelper.getText("SHARE_ON_FB"), "btn_green_glass", new DispatchTask2(12, params, parent));
            shareButton.add(new VisImage("ic_share")).padLeft(8F);
            shareTable.add(shareButton);
        }

        Stack avatarStack = new Stack();
        MaskedImage avatar = new MaskedImage(AppHelper.getDrawable2("circle48"));
        // The player must actually be a GameController, since the cast throws otherwise.
        GameController controller = (GameController) this.player;
        // The avatar starts as a circle48 mask and receives the player's photo through an
        // ActionCallback2 (code 18).
        UiFactory.loadTextureInto(controller.getPhotoId(), new ActionCallback2(avatar, 18), this.imageLoader);
        avatarStack.add(new Container<MaskedImage>(avatar).size(160F).align(Align.center));
        VisImage avatarFrame = new VisImage(Localizer.concat("avatar_frame@", controller.getAvatarIndex()));
        avatarStack.add(avatarFrame);
        // The level frame uses the reached level rather than the avatar index, e.g.
        // "avatar_frame@7" for level 7.
        VisImage levelFrame = new VisImage(Localizer.concat("avatar_frame@", level));
        avatarStack.add(levelFrame);
        // 104 is half the 208-unit avatar cell set below, so both frames scale around their
        // centre.
        float origin = 104F;
        avatarFrame.setOriginX(origin);
        avatarFrame.setOriginY(origin);
        // Everything inside parallel starts at once, so the 0.5 s delay holds back nothing. The
        // old frame fades from 1 to 0 and grows to 1.2 over 0.75 s, then is removed.
        avatarFrame.addAction(Actions.parallel(Actions.delay(0.5F), Actions.sequence(Actions.alpha(1F, 0F), Actions.alpha(0F, 0.75F)), Actions.sequence(Actions.scaleTo(1.2F, 1.2F, 0.75F), Actions.removeActor())));
        levelFrame.setOriginX(origin);
        levelFrame.setOriginY(origin);
        // The new frame starts hidden at 1.2 scale. After 0.75 s, just as the old frame is
        // removed, it fades in over 0.2 s and shrinks to 1 over 0.5 s.
        levelFrame.addAction(Actions.sequence(Actions.alpha(0F, 0F), Actions.scaleTo(1.2F, 1.2F, 0F), Actions.delay(0.75F, Actions.parallel(Actions.alpha(1F, 0.2F), Actions.scaleTo(1F, 1F, 0.5F)))));
        VisTable container = this.container;
        // The section is created with an empty title, then resized to 208 and given the avatar
        // stack as its actor.
        UiFactory.addRewardSection(container, "", null).size(208F).pad(16F).setActor(avatarStack);
        HorizontalGroup group = new HorizontalGroup();
        group.space(16F);
        group.addActor(new VisImage("ic_touch_screen"));
        group.addActor(new VisLabel(AppHelper.getText("TOUCH_THE_SCREEN"), "b-large", -207361));
        container.add(group).padTop(16F).row();
        container.add(shareTable).pad(16F).padTop(32F);
        // Transform must be on for the scale from 0 to 1 over 0.3 s to render.
        container.setTransform(true);
        container.setScale(0.0F);
        container.addAction(Actions.sequence(Actions.scaleTo(1F, 1F, 0.3F)));
        parent.addActor(container);
    }
}
