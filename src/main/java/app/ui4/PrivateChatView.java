/*
 * Lays out one private conversation: a header with avatar, name, bell and trash buttons, a
 * vertically scrolling message list, and an input row with emoticon picker, text field and send
 * button. The conversation field selects the open channel, and showStartCard and sendMessage
 * return early while it is null. Sending builds a JSON request and queues it on the shared online
 * session client, with a MultiModeCallback bound to this view for the reply. sizeChanged keeps the
 * header's name column sized to the view's width.
 */
package app.ui4;

import com.badlogic.gdx.graphics.g2d.Animation;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.scenes.scene2d.ui.Container;
import com.badlogic.gdx.scenes.scene2d.ui.ScrollPane;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.ui.VerticalGroup;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.JsonValue;
import com.kotcrab.vis.ui.widget.VisImage;
import com.kotcrab.vis.ui.widget.VisImageButton;
import com.kotcrab.vis.ui.widget.VisLabel;
import com.kotcrab.vis.ui.widget.VisTable;
import com.kotcrab.vis.ui.widget.VisTextButton;

import java.util.Date;

import app.dispatch.TextFormat;
import app.game.AppHelper;
import app.game.GameApp;
import app.game.UiFactory;
import app.game3.GameController;
import app.network.handlers.MultiModeCallback;
import app.network.handlers.OnlineSessionClient;
import app.replay.DispatchTask2;
import app.ui.AnimatedImage;
import app.ui.MaskedImage;
import app.ui.PopupButton;

public final class PrivateChatView extends VisTable {
    public final OnlineSessionClient network = (OnlineSessionClient) GameController.getInstance();

    /**
     * Children are spaced 8 units apart and hold the messages and any start card.
     */
    public final VerticalGroup messageList = new VerticalGroup().grow();

    public final BlurTextField messageInput = new BlurTextField(this);

    public final MessageList scroll;

    public final MaskedImage avatar = new MaskedImage(AppHelper.getDrawable2("circle48"));

    public final VisLabel nameLabel = new VisLabel("", "b-x-large");

    public final VisImageButton bellButton;

    public final Table header = new Table();

    public float scrollOffset;

    public PrivateChatView(final ChatPanel parent) {
        background(AppHelper.getTintedDrawable(0x9BB5E5FF, "rect")).pad(16);

        messageList.space(8);

        final ScrollPane.ScrollPaneStyle scrollPaneStyle = new ScrollPane.ScrollPaneStyle();
        scrollPaneStyle.hScrollKnob = AppHelper.getDrawable2("scrollbar");
        scrollPaneStyle.vScrollKnob = AppHelper.getDrawable2("scrollbar");

        scroll = new MessageList(this, messageList, scrollPaneStyle, parent);
        // Only vertical scrolling is allowed.
        scroll.setScrollingDisabled(true, false);
        messageInput.setMessageText(AppHelper.getText("IM.INPUT_MESSAGE"));
        nameLabel.setEllipsis(true);

        AppHelper.addClickAction(avatar, new ChatActionRunnable(this, 0), false);

        header.defaults().space(16);
        header.add(avatar).size(96);
        header.add(nameLabel).expand().left();
        header.add(bellButton = UiFactory.createImageButtonByName("icon_bell", new ChatActionRunnable(this, 1))).pad(4);
        header.add(UiFactory.createImageButtonByName("icon_trash", new DispatchTask2(25, this, parent))).pad(4);
        // The negative top padding lifts the header 134 units up, past the table's 16-unit pad; it
        // spans two columns while the list below spans three.
        add(header).colspan(2).height(106).padTop(-134).padRight(96).growX().row();
        add(scroll).colspan(3).grow().padBottom(16).row();
        // The final row has three cells: emoticon popup, input and send button.
        add(new PopupButton(AppHelper.getDrawable2("btn_emoticon"), new FixedWidthListDialog(null, new CallbackAdapter(this, 3)))).padLeft(8);
        add(messageInput).height(68).growX().padLeft(8).padRight(8);
        // The negative left padding pulls the send button back over the right end of the input
        // field.
        add(UiFactory.createImageButtonByName("ic_send", new ChatActionRunnable(this, 2))).padLeft(-96);
    }

    public PmChannel conversation;

    public Container startCard;

    public void showStartCard() {
        if (conversation == null) return;
        // The card is built once and reused, so the random emote and the name in its text are
        // fixed at first use.
        if (startCard == null) {
            final String[] emotes = {"emo_9", "emo_8", "emo_11", "emo_7"};
            // MathUtils.random(3) returns 0 to 3 inclusive, so each of the four emotes can be
            // picked.
            final String emote = emotes[MathUtils.random(3)];
            final VisTextButton startButton = UiFactory.createTextButton(AppHelper.getText("START_CHAT_MESSAGE"), "btn_yellow_glass", new DispatchTask2(26, this, emote));
            final Array<TextureAtlas.AtlasRegion> regions = ((GameApp) AppHelper.game).getEmoticonAtlas().findRegions(emote);
            final Animation<TextureAtlas.AtlasRegion> animation = new Animation<>(0.1f, regions);
            final Table card = new VisTable().background("bg_cost");
            card.pad(32).defaults().space(16);
            card.add(new AnimatedImage(animation)).row();
            // $name$ is replaced by the channel's first label.
            final String text = TextFormat.replace(AppHelper.getText("START_CHAT_MESSAGE_CONTENT"), "$name$", conversation.channel.getFirstLabel());
            final VisLabel label = new VisLabel(text, "b-medium");
            label.setAlignment(Align.center);
            label.setWrap(true);
            card.add(label).growX().row();
            card.add(startButton).size(180, 68);
            startCard = new Container<>(card).minWidth(560);
        }
        // The cached card is appended to the end of the message list on every call.
        messageList.addActor(startCard);
    }

    public void sendMessage(final int type, final String content) {
        // Empty text, no open conversation, or a set hasUnread flag all stop the send; the last
        // shows an alert first.
        if (content.isEmpty()) return;
        if (conversation == null) return;
        if (conversation.hasUnread) {
            AppHelper.createAlert(0, AppHelper.getText("IM.PlayerMuted"));
            return;
        }
        // The input is cleared first, so the stored draft becomes empty
        messageInput.setText("");
        conversation.draftText = messageInput.getText();
        final JsonValue request = new JsonValue();
        // The request carries the channel key, raw content and message type, and is sent as
        // "CreatePM" through the session client's queue.
        request.add("channel", conversation.channel.key);
        request.add("content", content);
        request.add("type", type, 0);
        final MultiModeCallback consumer = new MultiModeCallback(this, type, content, 1);
        network.enqueueRequest("CreatePM", request, consumer, true);
    }

    /**
     * Builds a row of separator line, dd/MM/yyyy date and separator line, with the two lines
     * growing to share the width left by the label.
     */
    public static VisTable createDateSeparator(final long timestamp) {
        final VisTable separator = new VisTable();
        separator.pad(0, 48, 0, 48).defaults().space(16);
        separator.add(new VisImage(AppHelper.getTintedDrawable(0x384865FF, "v_separator"))).height(3).growX();
        separator.add(new VisLabel(TextFormat.formatDate(new Date(timestamp), "dd/MM/yyyy"), "b-small", 0xffffff));
        separator.add(new VisImage(AppHelper.getTintedDrawable(0x384865FF, "v_separator"))).height(3).growX();
        return separator;
    }

    @Override
    public void sizeChanged() {
        super.sizeChanged();
        // A 1000-wide view gives the name cell 600 when AppHelper.isInactive() is true and 496
        // otherwise; the header's left padding switches between 0 and 88 on the same test.
        header.getCell(nameLabel).width(getWidth() - (AppHelper.isInactive() ? 400 : 504));
        header.padLeft(AppHelper.isInactive() ? 0 : 88f);
    }
}
