/*
 * Checkable list row for one private-message channel. It has a masked avatar and a notice icon
 * placed freely on top, plus a table of name, status text and a last-message preview. The avatar
 * loads asynchronously through an ActionCallback of kind 0, its textures are tracked in resources,
 * and dispose releases them. sizeChanged positions the free actors and sizes the cells. The row
 * reflects the channel's message and read state as of the last updateUI call.
 */
package app.ui4;

import app.dispatch.DisposableRegistry;
import app.dispatch.TextFormat;
import app.error.StringUtil;
import app.game.AppHelper;
import app.game.GameApp;
import app.game.UiFactory;
import app.game3.GameController;
import app.ui.MaskedImage;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.scenes.scene2d.ui.Cell;
import com.badlogic.gdx.scenes.scene2d.ui.Container;
import com.badlogic.gdx.scenes.scene2d.ui.HorizontalGroup;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.Disposable;
import com.kotcrab.vis.ui.widget.VisButton;
import com.kotcrab.vis.ui.widget.VisImage;
import com.kotcrab.vis.ui.widget.VisLabel;

public final class LeaderboardRowButton extends VisButton implements Disposable {

    public static final Button.ButtonStyle defaultStyle = new Button.ButtonStyle(AppHelper.tintNamedDrawable("rect", new Color(1.0f, 1.0f, 1.0f, 0.1f)), null, AppHelper.getTintedDrawable(556947711, "rect"));
    
    /**
     * Owns the textures loaded for this row; they are released in dispose.
     */
    public final DisposableRegistry resources = new DisposableRegistry();
    
    public final PmChannel entry;
    
    public final MaskedImage avatar;
    
    public final VisLabel nameLabel;
    public final VisLabel statusLabel;
    
    public final VisImage noticeIcon;
    public final Cell detailCell;
    
    public LeaderboardRowButton(PmChannel channel) {
        super(defaultStyle);
        
        this.entry = channel;
        
        this.avatar = new MaskedImage(AppHelper.getDrawable2("circle48"));
        this.avatar.setSize(64.0f, 64.0f);
        
        statusLabel = new VisLabel("", "small");
        noticeIcon = new VisImage("ic_notice");
        
        // The left padding reserves room for the 64-wide avatar plus 16, because the avatar is a
        // free actor rather than a cell.
        this.pad(8.0f).padLeft(this.avatar.getWidth() + 16.0f);
        this.nameLabel = new VisLabel(channel.channel.getFirstLabel(), "b-medium");
        this.nameLabel.setEllipsis(true);
        
        statusLabel.setAlignment(Align.right);
        
        AnalyticsEvent m = channel.channel.first;
        ActionCallback callback = new ActionCallback(0, this, channel);
        // With no first event the URL is null; ActionCallback kind 0 applies the loaded drawable
        // to avatar.
        UiFactory.loadTextureInto((m != null ? m.avatarUrl : null), callback, resources);

        this.addActor(avatar);
        this.addActor(noticeIcon);
        
        this.add(nameLabel);
        // Zero width plus expandX gives the status only the leftover space on the right, so its
        // text never widens the table.
        this.add(statusLabel).width(0.0f).expandX().right().row();
        
        // The preview cell spans every column of the second row and is filled by updateUI.
        this.detailCell = this.add().colspan(this.getColumns()).left();
        this.updateUI();
    }
    
    @Override
    public void dispose() {
        resources.dispose();
    }
    
    @Override
    public void sizeChanged() {
        super.sizeChanged();
        
        // also called from the super constructor, before the fields are set
        if (avatar != null) {
            this.avatar.setPosition(8f, this.getHeight() / 2f, Align.left);
            this.noticeIcon.setPosition(this.getWidth() - 8f, 9f, Align.bottomRight);
            
            // A 500-wide row gives the name 500 - 64 - 16 - 108 = 312, leaving room for the status
            // text.
            this.getCell(nameLabel).width(this.getWidth() - avatar.getWidth() - 16f - 108f);
            
            // In the same example the preview gets 500 - 64 - 16 - 32 = 388.
            float w = this.getWidth() - avatar.getWidth() - 16f - 32f;
            this.detailCell.width(w);
        }
    }
    
    public void updateUI() {
        PmChannel channel = entry;
        
        long lastMessageTime = channel.lastMessageTime;
        // A negative time marks a channel without messages, and the preview, status and notice are
        // cleared.
        if (lastMessageTime < 0L) {
            detailCell.setActor(null);

            statusLabel.setText("");
            
            noticeIcon.setVisible(false);
            
            return;
        }
        
        String text = channel.lastMessage;
        
        AnalyticsEvent m = channel.channel.findByNumber(lastMessageTime);
        Actor icon = null;
        
        // When lastSenderId is 1, lastMessage is looked up as an emoticon region name; if there is
        // no such region, icon stays null and the text path below is used.
        if (channel.lastSenderId == 1) {
            TextureAtlas.AtlasRegion r = ((GameApp) AppHelper.game).getEmoticonAtlas().findRegion(channel.lastMessage);
            
            if (r != null) {
                HorizontalGroup group = new HorizontalGroup();
                icon = group;
                
                // The YOU prefix is added when the message's event cannot be found or its key
                // equals the current user id.
                if (m == null || m.key == GameController.getInstance().getUserId()) {
                    group.addActor(new VisLabel(StringUtil.concat(AppHelper.getText("YOU"), ": ")));
                }
                
                Image image = new VisImage(r);
                Container container = new Container(image).padBottom(-4.0f);
                
                // Scales the emoticon to 32 high and keeps its aspect, so 64x48 becomes about
                // 42.7x32.
                float ratio = 32f / image.getPrefHeight();
                group.addActor(container.size(image.getPrefWidth() * ratio, 32f));
            }
        }
        
        if (icon == null) {
            text = TextFormat.formatMessage(text);
            if (m == null || m.key == GameController.getInstance().getUserId()) {
                text = StringUtil.concat3(AppHelper.getText("YOU"), ": ", text);
            }

            // trim message
            int n = text.indexOf('\n');
            // Only the text before the first line break is shown.
            String subText = n < 0 ? text : text.substring(0, n);

            Label messageLabel = new VisLabel(subText, "medium");
            messageLabel.setEllipsis(true);

            icon = messageLabel;
        }

        detailCell.setActor(icon);

        // Formats the signed difference between lastReadTime and the server time.
        statusLabel.setText(AppHelper.formatCurrency(channel.lastReadTime - AppHelper.getServerTime()));

        // The notice shows while lastSeenTime is earlier than lastReadTime.
        noticeIcon.setVisible(!(channel.lastSeenTime >= channel.lastReadTime));
    }
    
}
