/*
 * Shows incoming chat from turn updates as a popping banner. It starts at scale 0 and ignores
 * touches. showNotification picks a display by the message type's ordinal: 1 plays a named emote
 * animation that replaces everything shown, 2 looks up a quick-chat phrase and falls through to 0,
 * and 0 adds a yellow wrapped label. Each shown message also runs a short scale pop.
 * NotificationStack caps and fades the messages and calls refresh whenever its children change. A
 * sound plays for any non-empty message, even one that ends up showing nothing.
 */
package app.ui;

import enums.ArrayFactory;
import app.error.StringUtil;
import app.game.AppHelper;
import app.game.GameApp;
import app.message2.MessageContent;
import app.model.TurnUpdate;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.Animation;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Container;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.VerticalGroup;
import com.badlogic.gdx.utils.Array;
import com.kotcrab.vis.ui.widget.VisLabel;
import com.badlogic.gdx.utils.Align;

public abstract class NotificationBanner extends Container {
    public NotificationBanner() {
        VerticalGroup notificationStack = new NotificationStack(this);
        notificationStack.space(8F).grow();
        notificationStack.align(Align.center);
        this.setActor(notificationStack);
        this.setTransform(true);
        this.setScale(0F);
        this.setTouchable(Touchable.disabled);
    }

    public final void showNotification(TurnUpdate update) {
        MessageContent chatEvent = (MessageContent)update.content;
        // Null content or null or empty data returns early, with no sound.
        if (chatEvent == null) {
            return;
        }

        String chatMessage = chatEvent.data;
        if (chatMessage != null && !chatMessage.isEmpty()) {
            String displayText = chatMessage;
            switch(ArrayFactory.ordinal(chatEvent.type)) {
            case 1:
                Array regions = ((GameApp)AppHelper.game).getEmoticonAtlas().findRegions(chatMessage);
                // If no atlas region has this name, nothing is shown, but the sound below still
                // plays.
                if (regions.isEmpty()) {
                    break;
                }

                // Each frame lasts 0.1 s, so a 5-frame emote runs 0.5 s per cycle.
                Animation animation = new Animation(0.1F, regions);
                ((VerticalGroup)this.getActor()).clearChildren();
                ((VerticalGroup)this.getActor()).addActor(new Container(new AnimatedImage(animation)));
                this.clearActions();
                // Grows to 1.1 over 0.2 s, then settles to 1 over 0.2 s; the first time, this
                // grows the banner up from its starting scale of 0.
                this.addAction(Actions.sequence(Actions.scaleTo(1.1F, 1.1F, 0.2F, Interpolation.fastSlow), Actions.scaleTo(1F, 1F, 0.2F, Interpolation.slowFast)));
                break;
            case 2:
                // A null or empty lookup result is caught by the check in the plain-text case.
                displayText = AppHelper.getText("QUICK_CHAT." + chatMessage);
                // quick chat text is shown like plain text
            case 0:
                if (displayText != null && !displayText.isEmpty()) {
                    // Text longer than 128 characters is cut to 128 plus "...", 131 in all.
                    if (displayText.length() > 128) {
                        displayText = StringUtil.concat(displayText.substring(0, 128), "...");
                    }
                    Label chatLabel = new VisLabel(displayText, "b-medium", Color.YELLOW);
                    chatLabel.setWrap(true);
                    chatLabel.setAlignment(1);
                    ((VerticalGroup)this.getActor()).addActor(chatLabel);
                    this.clearActions();
                    this.addAction(Actions.sequence(Actions.scaleTo(1.1F, 1.1F, 0.2F, Interpolation.fastSlow), Actions.scaleTo(1F, 1F, 0.2F, Interpolation.slowFast)));
                }
                break;
            }

            AppHelper.playSound("chat_notification");
        }
    }

    /**
     * Called by NotificationStack after every change to its children.
     */
    public abstract void refresh();
}
