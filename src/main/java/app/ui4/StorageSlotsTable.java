/*
 * Save-slot chooser showing an optional logo and headline, an optional yellow note, then a grid
 * with one panel per storage id. Each panel reads the slot's saved summary from the
 * UserDataStorage preferences. It shows either the player's avatar, name and time, or a localized
 * description. Its New Game or Continue button hands the storage id to the action through
 * MessageClickListener kind 3. Textures go into resources, which are disposed when the table
 * leaves the stage and reopened when it returns, and updateUI picks a one- or two-column width.
 */
package app.ui4;

import app.common.StorageInfo2;
import app.dispatch.DisposableRegistry;
import app.game.AppHelper;
import app.game.UiFactory;
import app.progression.ThrowingConsumer;
import app.replay.ActionCallback2;
import app.ui.AvatarWidget;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Preferences;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.scenes.scene2d.ui.Cell;
import com.badlogic.gdx.scenes.scene2d.ui.Container;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.badlogic.gdx.utils.JsonReader;
import com.kotcrab.vis.ui.layout.GridGroup;
import com.kotcrab.vis.ui.widget.VisLabel;
import com.kotcrab.vis.ui.widget.VisTable;

import java.util.Collection;
import java.util.Locale;

public final class StorageSlotsTable extends VisTable {

    /**
     * Holds the logo and avatar textures; its lifetime follows stageChanged.
     */
    public final DisposableRegistry resources = new DisposableRegistry();
    
    public final GridGroup grid = new GridGroup();
    /**
     * Its width is set by updateUI.
     */
    public final Cell gridCell;
    
    public StorageSlotsTable(String headline, String message, Collection entries, ThrowingConsumer action) {
        super();
        this.defaults().space(16.0f);
        
        // The logo appears only together with a headline, and is skipped if it fails to load.
        if (headline != null && !headline.isEmpty()) {
            TextureRegionDrawable header = AppHelper.loadRegionDrawable("logo.png", resources);
            if (header != null)
                this.add(new Image(header)).padTop(-24.0f).row();
            
            Label.LabelStyle style = new Label.LabelStyle(AppHelper.getFont2("b-x-large"), -940179457, 816840703);
            this.add(new VisLabel(headline, style)).padBottom(16.0f).padTop(-24.0f).row();
        }

        if (message != null && !message.isEmpty()) {
            Label noteLabel = new VisLabel(message, "b-x-medium");
            noteLabel.setColor(Color.YELLOW);
            noteLabel.setWrap(true);
            noteLabel.setAlignment(0x01);
            
            this.add(noteLabel).padBottom(16.0f).fillX().row();
        }

        grid.setItemSize(680.0f, 144.0f);
        grid.setSpacing(16.0f);
        
        this.gridCell = this.add(grid).growX();
        
        // Each entry must be a String storage id.
        for (Object o : entries) {
            String storageId = (String)o;
            
            Table storageTable = new VisTable();
            storageTable.background("bg_storage_panel");
            
            // Lower-casing with Locale.ENGLISH keeps the icon name independent of the device
            // locale; unknown ids fall back to the server icon.
            TextureAtlas.AtlasRegion region = AppHelper.findRegion2("ic_storage_" + storageId.toLowerCase(Locale.ENGLISH));
            if (region == null) region = AppHelper.findRegion2("ic_storage_server");
            
            Container iconContainer = new Container(new Image(region != null ? new TextureRegionDrawable(region) : null)); // the image may be missing
            storageTable.add(iconContainer).width(108.0f);
            
            // saved slot summary, if any
            StorageInfo2 info = null;
            Preferences pre = Gdx.app.getPreferences("UserDataStorage");
            // Any read or parse failure leaves info null, so the slot is shown as empty with New
            // Game.
            try {
                String str = pre.getString(storageId, null);
                if (str != null && !str.isEmpty())
                    info = new StorageInfo2(new JsonReader().parse(str));
            } catch (Exception e) {}
            
            Label messageLabel;
            if (info != null) {
                AvatarWidget avatar = new AvatarWidget(info.avatarInfo);
                UiFactory.loadTextureInto(info.avatarUrl, new ActionCallback2(avatar, 28), resources);
                
                Label.LabelStyle style = new Label.LabelStyle(AppHelper.getFont2("b-x-medium"), 1509944831, 660634367);
                Label nameLabel = new VisLabel(info.playerName, style);
                nameLabel.setEllipsis(true);
                
                long serverTime = AppHelper.getServerTime();
                // Signed difference between the saved timestamp and the server time, formatted by
                // formatCurrency.
                long effectiveTime = info.timestamp - serverTime;
                Label timeLabel = new VisLabel(AppHelper.formatCurrency(effectiveTime), "b-medium");
                timeLabel.setEllipsis(true);

                Table labelsInfo = new Table();
                labelsInfo.defaults().width(200.0f);
                labelsInfo.add(nameLabel).row();
                labelsInfo.add(timeLabel);
                
                storageTable.add(avatar).size(80.0f).pad(0.0f, 24.0f, 0.0f, 24.0f);
                storageTable.add(labelsInfo).expand().left();
                
            } else {
                // Empty slots show the localized text for "DATA_STORAGE." followed by the id.
                String labelKey = "DATA_STORAGE.".concat(storageId);
                messageLabel = new VisLabel(AppHelper.getText(labelKey), "b-x-medium");
                messageLabel.setWrap(true);

                storageTable.add(messageLabel).pad(0.0f, 24.0f, 0.0f, 24.0f).grow();
            }
            
            String labelKey = info == null ? "NEW_GAME" : "CONTINUE";
            String text = AppHelper.getText(labelKey);
                    
            String buttonType;
            buttonType = (info == null ? "btn_blue_glass" : "btn_cyan_glass");
            
            // Saved slots get CONTINUE in cyan and empty ones NEW_GAME in blue; both pass the
            // storage id to action.
            storageTable.add(UiFactory.createTextButton(text, buttonType, new MessageClickListener(3, action, storageId)))
                    .width(180.0f).growY().pad(8.0f).padRight(0.0f);
            
            grid.addActor(storageTable);
        }
    }
    
    @Override
    public void stageChanged() {
        super.stageChanged();
        // Disposing on removal frees the textures while the table is off stage, and reopen lets
        // the same registry accept loads again once it is shown.
        if (this.getStage() == null) this.resources.dispose();
        else {
            this.resources.reopen();
        }
    }
    
    public void updateUI() {
        // When AppHelper.isInactive() is true and there are more than three slots, two columns
        // take 2*680 + 16 = 1376; otherwise one 680-wide column is used.
        if (AppHelper.isInactive() && grid.getChildren().size > 3) {
            this.gridCell.width(grid.getItemWidth() * 2 + grid.getHorizontalSpacing());
        } else {
            this.gridCell.width(grid.getItemWidth());
        }
        this.layout();
    }
    
}
