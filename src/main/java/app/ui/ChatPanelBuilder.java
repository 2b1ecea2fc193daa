/*
 * Fills a chat popup in three parts, top to bottom. First comes a grid of emote buttons, one per
 * distinct region name in the emoticon atlas. Next is a scrollable two-column list of quick-chat
 * buttons for the locale's QUICK_CHAT entries whose keys appear in quickChats. Last is a free-text
 * input field with a send button. createPopup is the entry point: it styles a new Popup, builds
 * the content into it, then packs it. Emote and quick-chat clicks go through ActionCallback with
 * modes 1 and 2.
 */
package app.ui;

import app.config.ConfigNode;
import app.game.AppHelper;
import app.game.GameApp;
import app.game.UiFactory;
import app.progression.ThrowingConsumer;
import app.replay.ActionCallback;
import app.replay.DispatchTask;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.ScrollPane;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.badlogic.gdx.scenes.scene2d.utils.Drawable;
import com.kotcrab.vis.ui.widget.VisImage;
import com.kotcrab.vis.ui.widget.VisTable;
import com.kotcrab.vis.ui.widget.VisTextButton;
import com.kotcrab.vis.ui.widget.VisTextField;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;

public class ChatPanelBuilder implements PopupFactory {
    public final ArrayList quickChats;
    public final ThrowingConsumer chatService;

    public ChatPanelBuilder(ArrayList quickChats, ThrowingConsumer chatService) {
        this.quickChats = quickChats;
        this.chatService = chatService;
    }

    public final void addEmoteGrid(Popup popupColumn) {
        AdaptiveGridGroup gridGroup = new AdaptiveGridGroup();
        gridGroup.setItemSize(76F);
        gridGroup.setHorizontalSpacing(8F);
        gridGroup.setVerticalSpacing(8F);
        // Atlas regions that are frames of one animation share a name, so this keeps only the
        // first region per name. HashMap order is unspecified, so the grid order need not follow
        // the atlas.
        HashMap regionCache = new HashMap();
        Iterator<TextureAtlas.AtlasRegion> atlasIterator = (((GameApp)AppHelper.game).getEmoticonAtlas()).getRegions().iterator();

        TextureAtlas.AtlasRegion region;
        while(atlasIterator.hasNext()) {
            region = atlasIterator.next();
            String regionName = region.name;
            if (!regionCache.containsKey(regionName)) {
                regionCache.put(regionName, region);
            }
        }

        for (final TextureAtlas.AtlasRegion item : (Collection<TextureAtlas.AtlasRegion>)regionCache.values()) {
            VisImage emoteImage = new VisImage(item);
            // Origin 1 is Align.center.
            emoteImage.setOrigin(1);
            Drawable itemButton = emoteImage.getDrawable();
            if (itemButton != null) {
                // Shrinks each emote's minimum size to 80 percent, so a 76 px region becomes 60.8
                // px inside its 76 px grid cell.
                itemButton.setMinWidth(itemButton.getMinWidth() * 0.8F);
                itemButton.setMinHeight(itemButton.getMinHeight() * 0.8F);
            }

            gridGroup.addActor(UiFactory.createImageButton(itemButton, new ActionCallback(this, item, popupColumn, 1)));
        }

        // colspan(2) makes the grid span both cells of the input row built below.
        popupColumn.add(gridGroup).fillX().colspan(2).row();
    }

    public void buildChatPanel(Popup popupColumn) {
        addEmoteGrid(popupColumn);
        Table quickChatTable = new VisTable();
        quickChatTable.defaults().space(4F);
        int chatCount = 0;
        // Buttons follow the locale bundle's order; keys not listed in quickChats are skipped.
        Iterator<ConfigNode> quickChatIterator = ((ArrayList<ConfigNode>) AppHelper.game.localeBundle.findNode("QUICK_CHAT").getChildren()).iterator();

        while(quickChatIterator.hasNext()) {
            ConfigNode nodeEntry = quickChatIterator.next();
            if (this.quickChats.contains(nodeEntry.key)) {
                TextButton quickButton = UiFactory.createTextButton(nodeEntry.value, "btn_green_glass", new ActionCallback(this, nodeEntry, popupColumn, 2));
                Label quickButtonLabel = quickButton.getLabel();
                // Alignment 8 is Align.left; wrapping lets long phrases use several lines.
                quickButtonLabel.setAlignment(8);
                quickButtonLabel.setWrap(true);
                quickChatTable.add(quickButton).growX();
                ++chatCount;
                // A new row starts after every second button, giving two columns; five buttons end
                // up as rows of 2, 2 and 1.
                if (chatCount % 2 == 0) {
                    quickChatTable.row();
                }
            }
        }

        // The negative left and right padding widens the scroll pane 2 px past its cell on each
        // side; its height stays fixed at 308 however many buttons there are.
        popupColumn.add(new ScrollPane(quickChatTable)).pad(0F, -2F, 0F, -2F).height(308F).fillX().colspan(2).row();
        VisTextField chatInputField = new ChatInputField(this, popupColumn);
        chatInputField.setMessageText(AppHelper.getText("ENTER_CHAT_MESSAGE"));
        VisTextButton sendButton = UiFactory.createTextButton(AppHelper.getText("SEND"), "btn_yellow_glass", new DispatchTask(chatInputField, 12));
        popupColumn.add(chatInputField).fillY().pad(3F, 0F, 3F, 0F).width(360F);
        popupColumn.add(sendButton).padLeft(4F).width(144F);
    }

    @Override
    public final Popup createPopup(PopupButton button) {
        Popup popup = new Popup(button);
        popup.pad(24F).defaults().space(8F);
        popup.background(AppHelper.getDrawable2("bg_panel@01"));
        this.buildChatPanel(popup);
        // Packing after the content is built sizes the popup to fit it.
        popup.pack();
        return popup;
    }
}
