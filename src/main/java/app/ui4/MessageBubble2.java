/*
 * Draws a chat message as a wrapped label in a speech-bubble style, with its HH:mm time drawn at
 * the bubble's bottom-right. The static styles and glyph layouts are shared by every bubble. The
 * style chosen in the constructor also picks which padded layout measures the text. For an
 * outgoingStyle bubble whose message reports isOwn, the time uses the tick style and a tick icon
 * is drawn beside it.
 */
package app.ui4;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.GlyphLayout;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.utils.Drawable;
import com.badlogic.gdx.utils.Align;

import java.util.Date;

import app.dispatch.TextFormat;
import app.game.AppHelper;

public final class MessageBubble2 extends Label implements HasMessage
{
    public static final LabelStyle incomingStyle;
    public static final LabelStyle outgoingStyle;
    public static final LabelStyle timeStyle, tickStyle;
    public static final PaddedGlyphLayout48 incomingLayout;
    public static final PaddedGlyphLayout82 outgoingLayout;
    public static final Drawable tickIcon;
    public final ChatMessage message;
    public final Label timeLabel;
    public final float maxWidth, textInset;

    static
    {
        incomingStyle = new Label.LabelStyle();
        incomingStyle.fontColor = Color.WHITE;
        incomingStyle.font = AppHelper.getFont2("medium");
        incomingStyle.background = AppHelper.getDrawable2("call_out_left@02");

        outgoingStyle = new Label.LabelStyle();
        outgoingStyle.font = AppHelper.getFont2("medium");
        outgoingStyle.fontColor = Color.BLACK;
        outgoingStyle.background =  AppHelper.getDrawable2("call_out_right@02");

        timeStyle = new LabelStyle();
        timeStyle.font = AppHelper.getFont2("small");
        timeStyle.fontColor = new Color(0x637AA4CC);
        timeStyle.fontOutlineColor = new Color(0.75F, 0.75F, 0.75F, 0.4F);

        tickStyle = new LabelStyle();
        tickStyle.font = AppHelper.getFont2("small");
        tickStyle.fontColor = new Color(0x637AA4FF);
        tickStyle.fontOutlineColor = new Color(0x637AA4FF);
        tickStyle.fontOutlineColor.a = 0.4F;

        incomingLayout = new PaddedGlyphLayout48();
        outgoingLayout = new PaddedGlyphLayout82();
        tickIcon = AppHelper.getDrawable2("ic_tick");
    }

    public MessageBubble2(ChatMessage message, boolean own)
    {
        // own=true selects incomingStyle and an 8-pixel inset; false selects outgoingStyle and 28.
        super(TextFormat.formatText(message.text), own ? incomingStyle : outgoingStyle);
        this.message = message;
        this.timeLabel = new Label(TextFormat.formatDate(new Date(
                 message.timestamp), "HH:mm"), MessageBubble2.timeStyle);
        // Label's constructor sizes it to its preferred size before wrap is on, so maxWidth is the
        // unwrapped text width plus one.
        this.maxWidth = this.getWidth() + 1;
        this.textInset = own ? 8 : 28;
        this.setWrap(true);
    }

    @Override
    public final void computePrefSize(GlyphLayout layout)
    {
        // The layout argument is ignored; incomingStyle text is measured 48 pixels wider and
        // outgoingStyle text 82 wider.
        super.computePrefSize(this.getStyle() == MessageBubble2.incomingStyle ?
                             MessageBubble2.incomingLayout : MessageBubble2.outgoingLayout);
    }

    @Override
    public final void draw(Batch batch, float parentAlpha)
    {
        super.draw(batch, parentAlpha);

        // right is the bubble's right edge less textInset, the anchor for the time label.
        float right = this.getX() + this.getWidth() - this.textInset;
        Label.LabelStyle ls = this.getStyle();

        if (ls == MessageBubble2.outgoingStyle && message.isOwn())
        {
            ls = timeLabel.getStyle();

            // The style is set only when it differs, since setStyle on a libGDX Label invalidates
            // its layout.
            if (ls != tickStyle)
                timeLabel.setStyle(tickStyle);

            Drawable ic = tickIcon;

            // The time is shifted left by the icon width; the tick, drawn 4 pixels after the text
            // and vertically centred on it, then ends about 4 pixels past right.
            timeLabel.setPosition(right - ic.getMinWidth(), this.getY() + 2, Align.bottomRight);

            ic.draw(batch, timeLabel.getX() + timeLabel.getPrefWidth() + 4,
                    timeLabel.getY() + timeLabel.getHeight() / 2F - ic.getMinHeight() / 2F,
                    ic.getMinWidth(), ic.getMinHeight());
        }
        else
        {
            ls = this.timeLabel.getStyle();

            if (ls != MessageBubble2.timeStyle)
                this.timeLabel.setStyle(MessageBubble2.timeStyle);

            this.timeLabel.setPosition(right, this.getY() + 2, Align.bottomRight);
        }

        this.timeLabel.draw(batch, parentAlpha);
    }

    @Override
    public final ChatMessage getMessage()
    {
        return message;
    }

    @Override
    public final float getMinWidth()
    {
        // The width is capped at maxWidth and at the world width less 680 when AppHelper reports
        // inactive, else less 160; an active world 1280 wide gives a cap of 1120.
        return Math.min(this.maxWidth, AppHelper.isInactive() ?
                (AppHelper.getWorldWidth() - 680) : (AppHelper.getWorldWidth() - 160));
    }
}
