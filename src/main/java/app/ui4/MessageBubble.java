/*
 * Shows one chat message as an animated emoticon whose frames come from the emoticon atlas regions
 * named by the message content. Its draw briefly shifts the image 24 units sideways, outward for
 * outgoing messages and inward for incoming ones. It then places an HH:mm time label under the
 * bubble. For incoming messages that have been read, it also draws a tick icon beside the label
 * and switches the label to the tick style.
 */
package app.ui4;

import com.badlogic.gdx.graphics.g2d.Animation;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.utils.Drawable;
import com.badlogic.gdx.utils.Align;

import java.util.Date;

import app.dispatch.TextFormat;
import app.game.AppHelper;
import app.game.GameApp;
import app.ui.AnimatedImage;

public final class MessageBubble extends AnimatedImage implements HasMessage {
    public static final Drawable tickIcon = AppHelper.getDrawable2("ic_tick");

    public final ChatMessage message;

    public final Label timeLabel;

    public final boolean outgoing;

    public MessageBubble(final ChatMessage message, final boolean outgoing) {
        // Frames play at 0.1 seconds each, taken from every atlas region whose name equals the
        // message content.
        super(new Animation<>(0.1f, ((GameApp) AppHelper.game).getEmoticonAtlas().findRegions(message.content)));
        this.message = message;
        timeLabel = new Label(TextFormat.formatDate(new Date(message.timestamp), "HH:mm"), MessageBubble2.timeStyle);
        this.outgoing = outgoing;
    }

    @Override
    public void draw(final Batch batch, final float parentAlpha) {
        float x = getX();
        // The offset applies only while drawing; restoring x afterwards keeps layout positions
        // unchanged.
        setX(x + (outgoing ? 24 : -24));
        super.draw(batch, parentAlpha);
        setX(x);
        // For a bubble at x 100 and 200 wide, the label anchor is 288 when outgoing and 272 when
        // incoming.
        x = getX() + getWidth() - (outgoing ? 12 : 28);
        if (message.isRead()) {
            if (timeLabel.getStyle() != MessageBubble2.tickStyle) timeLabel.setStyle(MessageBubble2.tickStyle);
        } else {
            if (timeLabel.getStyle() != MessageBubble2.timeStyle) timeLabel.setStyle(MessageBubble2.timeStyle);
        }
        if (!outgoing) {
            // The label sits 26 units below the bubble's bottom, and incoming read messages shift
            // it left by the tick width to make room for the tick.
            timeLabel.setPosition(x - tickIcon.getMinWidth(), getY() + 2 - 28f, Align.bottomRight);
            if (this.message.isRead()) {
                timeLabel.setPosition(x - tickIcon.getMinWidth(), getY() + 2 - 28f, Align.bottomRight);
                // The tick is drawn 4 units right of the label text and vertically centred on it.
                tickIcon.draw(batch, timeLabel.getX() + timeLabel.getPrefWidth() + 4, timeLabel.getY() + timeLabel.getHeight() / 2f - tickIcon.getMinHeight() / 2, tickIcon.getMinWidth(), tickIcon.getMinHeight());
            } else {
                timeLabel.setPosition(x, getY() + 2 - 28f, Align.bottomRight);
            }
        } else {
            timeLabel.setPosition(x, getY() + 2 - 28, Align.bottomLeft);
        }
        timeLabel.draw(batch, parentAlpha);
    }

    @Override
    public ChatMessage getMessage() {
        return message;
    }
}
