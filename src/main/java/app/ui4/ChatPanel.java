/*
 * Shows a private-message popup with a sidebar of channel rows and a conversation pane for the
 * selected channel. Rows live in channelsById (keyed by channel key) and channels (insertion
 * order), while channelList shows only rows that pass the search filter, newest at the top, and
 * channelGroup tracks the checked row. requestChannels pages the server list, parseChannel turns
 * each entry into a row through addChannel, and refreshSelection swaps the conversation into
 * detailPane. Server subscriptions follow the selection and the stage: SubsPM when shown or when
 * the selection changes, UnsubsPM when removed.
 */
package app.ui4;

import app.ads.dispatch.DispatchTask;
import app.dispatch.TextFormat;
import app.game.AppHelper;
import app.game.GameStage;
import app.game.UiFactory;
import app.game2.ConfigAdapter;
import app.game2.UserGameData;
import app.game3.GameController;
import app.network.handlers.OnlineSessionClient;
import app.progression.ActionRunnable;
import app.replay.DispatchTask2;
import app.progression.Callback;
import app.ui.PopupScreen;
import app.ui.ScreenAction;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.ui.ButtonGroup;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.ScrollPane;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.ui.VerticalGroup;
import com.badlogic.gdx.scenes.scene2d.utils.Drawable;
import com.badlogic.gdx.utils.JsonValue;
import com.badlogic.gdx.utils.Timer;
import com.kotcrab.vis.ui.widget.VisTable;
import com.kotcrab.vis.ui.widget.VisTextField;

import java.util.AbstractCollection;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.Locale;

public final class ChatPanel extends PopupScreen {

    /**
     * The panel most recently shown; stageChanged sends UnsubsPM only while this still points at
     * the removed panel, so a newer panel keeps its subscription.
     */
    public static ChatPanel current;
    public final OnlineSessionClient connection;
    public final PrivateChatView detailPane;
    public final Table sidebar;
    public final ButtonGroup channelGroup;
    public final VerticalGroup channelList;
    public final ScrollLoadPane scrollPane;
    public final Drawable headerBackground;
    public final HashMap channelsById;
    public final LinkedList channels;
    public boolean loaded;
    public boolean requesting;
    public Timer.Task refreshTask;
    /**
     * Channel last sent in a SubsPM request, used by sendSubscription to skip repeats.
     */
    public PmChannel lastSelected;
    public String searchText;
    /**
     * Paging cursor taken from the last parsed channel's update time; it stays null until a page
     * arrives, which makes onRelayout issue the first request.
     */
    public Long lastUpdateTime;

    public ChatPanel() {
        connection = (OnlineSessionClient) GameController.getInstance();
        headerBackground = AppHelper.getDrawable2("bg_im_header");
        detailPane = new PrivateChatView(this);
        channelList = new VerticalGroup().grow().space(8).padBottom(8);
        scrollPane = new ScrollLoadPane(this, channelList, 0);
        sidebar = new VisTable().background(AppHelper.tintNamedDrawable("rect", new Color(0x40528cff)));
        channelGroup = new ButtonGroup<>();
        channelsById = new HashMap<>();
        channels = new LinkedList<>();
        loaded = false;
        requesting = false;

        setTitle(AppHelper.getText("IM"));
        // Allows zero checked rows, which is the list-only state that goBack and refreshSelection
        // rely on.
        channelGroup.setMinCheckCount(0);
        scrollPane.setScrollingDisabled(true, false);

        BlurTextField searchField = new BlurTextField(this);
        searchField.addListener(new TextFieldListener(this, searchField));
        searchField.setIcon(AppHelper.getDrawable2("ic_search"));
        searchField.setMessageText(AppHelper.getText("SEARCH"));

        // The negative top pad pulls the header image up by its own height, so it sits above the
        // table; onRelayout subtracts the same height from the sidebar.
        sidebar.add(new Image(headerBackground)).padTop(-headerBackground.getMinHeight()).growX().colspan(2).row();
        sidebar.add(searchField).pad(8).growX();
        sidebar.add(UiFactory.createStyledImageButton("icon_invite", "btn_green_glass", new ActionRunnable(this, 14)))
                .size(72, 63).pad(8).padLeft(0);
        sidebar.row();
        sidebar.add(scrollPane).grow().colspan(2);
        sidebar.row();
        // Index 0 keeps the sidebar beneath the conversation pane, which refreshSelection inserts
        // at index 1.
        addActorAt(0, sidebar);
    }

    @Override
    public void goBack() {
        // When isInactive is true both views are side by side, so going back closes the popup;
        // otherwise a checked row means the pane covers the list, and unchecking returns to the
        // list.
        if (AppHelper.isInactive()) {
            hide();
        } else {
            LeaderboardRowButton channelButton = (LeaderboardRowButton) channelGroup.getChecked();
            if (channelButton == null) {
                hide();
            } else {
                channelButton.setChecked(false);
                refreshSelection();
            }
        }
    }

    @Override
    public void onRelayout(boolean animate) {
        // With isInactive the sidebar is a fixed 392 wide and the pane fills the rest to its
        // right; otherwise both use the full world width and the pane covers the sidebar.
        float width = AppHelper.isInactive() ? 392f : AppHelper.getWorldWidth();
        float height = AppHelper.getWorldHeight() - headerBackground.getMinHeight();
        Actor sb = sidebar;
        sb.setSize(width, height);
        sb.setPosition(0, 0);
        for (Actor a : channelList.getChildren()) {
            a.setWidth(sidebar.getWidth());
        }
        if (AppHelper.isInactive()) {
            detailPane.setSize(AppHelper.getWorldWidth() - sb.getWidth(), sb.getHeight());
            detailPane.setPosition(sb.getX() + sb.getWidth(), 0);
        } else {
            detailPane.setSize(AppHelper.getWorldWidth(), sb.getHeight());
            detailPane.setPosition(0, 0);
        }
        // Same visibility rule as refreshSelection: the sidebar and title are hidden only when the
        // pane is attached and takes the full width.
        sb.setVisible(AppHelper.isInactive() || detailPane.getParent() == null);
        if (sb.isVisible()) {
            addActor(titleLabel);
        } else {
            titleLabel.remove();
        }
        if (lastUpdateTime == null) {
            requestChannels();
        }
    }

    @Override
    public void show(GameStage stage, ScreenAction action) {
        super.show(stage, action);
        // Forced, so SubsPM is sent even when the selection equals lastSelected, as after openChat
        // preselected a channel before the panel had a stage.
        sendSubscription(true);
        current = this;
    }

    @Override
    public void updateHeaderImage() {
    }

    @Override
    public void stageChanged() {
        super.stageChanged();
        Stage stage = getStage();
        OnlineSessionClient conn = connection;
        if (stage == null) {
            // Removal tears everything down: pending requests dropped, rows disposed, children
            // cleared and the refresh task cancelled, so a later show starts from an empty map.
            conn.removePendingRequest(this);
            if (current == this) {
                current = null;
                conn.enqueueRequest("UnsubsPM", null, null, true);
            }
            HashMap<Long, LeaderboardRowButton> map = channelsById;
            for (LeaderboardRowButton channelRow : map.values()) {
                channelRow.dispose();
            }
            map.clear();
            clearChildren();
            Timer.Task task = refreshTask;
            if (task != null) {
                JsonValue.PrettyPrintSettings settings = AppHelper.prettyPrintSettings;
                task.cancel();
                refreshTask = null;
            }
        } else {
            // On being added, connection is ensured and the refresh task is created only once,
            // even if the stage changes repeatedly.
            conn.ensureConnected(new ArenaCallback(this, 0));
            if (refreshTask == null) {
                refreshTask = AppHelper.scheduleDelayed(new DispatchTask(this, 15), 60);
            }
        }
    }

    public void filter(String query) {
        int[] formats = TextFormat.groupSizes;
        if (query == null) {
            query = "";
        }
        // The list is rebuilt only when the trimmed query differs from searchText, treating a null
        // searchText as empty; typing only spaces therefore changes nothing.
        String value = query.toString().trim();
        String current = searchText;
        if (!(current != null ? current.toString() : "").equals(value)) {
            searchText = value;
            Group list = channelList;
            list.clearChildren();
            ButtonGroup group = channelGroup;
            group.clear();
            for (LeaderboardRowButton btn : (LinkedList<LeaderboardRowButton>) channels) {
                if (!matchesFilter(btn)) continue;
                group.add(btn);
                // Each match is inserted at index 0, so the visible order is the reverse of
                // channels, the latest added row on top, and only matching rows rejoin the button
                // group.
                list.addActorAt(0, btn);
            }
        }
    }

    public boolean matchesFilter(LeaderboardRowButton channelRow) {
        String query = searchText;
        // A null or empty query matches every row; otherwise it is a case-insensitive substring
        // test in English locale, so "ann" matches "Joanna".
        if (query == null || query.isEmpty()) return true;
        String label = channelRow.entry.channel.getFirstLabel();
        Locale locale = Locale.ENGLISH;
        return label.toLowerCase(locale).contains(searchText.toLowerCase(locale));
    }

    public LeaderboardRowButton findChannel(long channelId) {
        return (LeaderboardRowButton) channelsById.get(channelId);
    }

    public void requestChannels() {
        // Does nothing once loaded is set or while a request is marked in flight, so repeated
        // relayouts cannot stack duplicate list requests.
        if (!loaded && !requesting) {
            JsonValue request = new JsonValue();
            if (lastUpdateTime != null) {
                // Without a cursor the server returns the first page; with one, the page continues
                // after the last parsed channel, 50 entries at a time.
                request.add("start", lastUpdateTime);
            }
            request.add("size", (byte) 50);
            requesting = true;
            ProgressResponseHandler handler = new ProgressResponseHandler(this);
            connection.enqueueRequest("ListPMChannel", request, handler, true);
        }
    }

    /**
     * Adding a channel whose key already has a row updates its position instead of duplicating it:
     * the row is detached, then either dropped from the group if the filter now hides it or put
     * back on top.
     */
    public LeaderboardRowButton addChannel(PmChannel newChannel) {
        LeaderboardRowButton existingRow = findChannel(newChannel.channel.key);
        Group list = channelList;
        ButtonGroup group = channelGroup;
        if (existingRow != null) {
            existingRow.remove();
            if (!matchesFilter(existingRow)) {
                group.remove(existingRow);
            } else {
                list.addActorAt(0, existingRow);
                LeaderboardRowButton checked = (LeaderboardRowButton) group.getChecked();
                if (checked != null) {
                    // The checked row is handed to a callback posted to the main thread after the
                    // list order has changed.
                    AppHelper.postToMain(new Callback(5, this, checked));
                }
            }
            return existingRow;
        }
        LeaderboardRowButton row = new LeaderboardRowButton(newChannel);
        // New rows take the sidebar width here, because onRelayout only resizes rows already in
        // channelList.
        row.setWidth(sidebar.getWidth());
        AppHelper.addClickAction(row, new DispatchTask2(24, this, row), false);
        // A row is always recorded in both collections, even when the filter hides it, so a later
        // filter change can show it again.
        channelsById.put(newChannel.channel.key, row);
        channels.add(row);
        if (matchesFilter(row)) {
            group.add(row);
            list.addActorAt(0, row);
        }
        return row;
    }

    public LeaderboardRowButton getOrAddChannel(TargetSet channel) {
        LeaderboardRowButton result = findChannel(channel.key);
        if (result == null) {
            PmChannel pmChannel = new PmChannel(this, channel);
            pmChannel.lastMessage = "";
            // Seen and read times start equal, so selecting this fresh channel in refreshSelection
            // does not decrement the unread count.
            pmChannel.lastSeenTime = AppHelper.getServerTime();
            pmChannel.lastReadTime = pmChannel.lastSeenTime;
            result = addChannel(pmChannel);
            result.updateUI();
        }
        return result;
    }

    public void refreshSelection() {
        ButtonGroup group = channelGroup;
        LeaderboardRowButton checkedBtn = (LeaderboardRowButton) group.getChecked();
        PmChannel pmChannel = checkedBtn == null ? null : checkedBtn.entry;
        PrivateChatView pane = detailPane;
        // The pane is rebuilt only when the selection really changed; the attach, detach and
        // subscription steps below run every time.
        if (pane.conversation != pmChannel) {
            VisTextField textField = pane.messageInput;

            PmChannel current = pane.conversation;
            if (current != null) {
                // The draft typed in the previous conversation is stored on its channel before the
                // input is overwritten, and restored when that channel is selected again.
                current.draftText = textField.getText();
            }
            pane.conversation = pmChannel;
            TargetSet targets = pmChannel == null ? null : pmChannel.channel;
            pane.messageList.clearChildren();
            pane.nameLabel.setText(targets == null ? "" : targets.getFirstLabel());
            Image profileImage = pane.avatar;
            PmChannel convo = pane.conversation;
            profileImage.setDrawable(convo != null ? ((LeaderboardRowButton) convo.view.channelGroup.getChecked()).avatar.getDrawable() : null);
            StringBuilder sb = new StringBuilder();
            sb.append("icon_bell");
            // The bell image is icon_bell, or icon_bell_muted when the channel's hasUnread flag,
            // filled from the "muted" field, is set.
            sb.append(pmChannel != null && pmChannel.hasUnread ? "_muted" : "");
            pane.bellButton.getStyle().imageUp = AppHelper.getDrawable2(sb.toString());
            pane.messageInput.setText(pmChannel != null ? pmChannel.draftText : "");
            pane.messageInput.selectAll();
            if (pmChannel != null) {
                // A read time newer than the last seen time means unread content, so the profile's
                // pmUnreadCount drops by one and listeners hear of it; seen time then moves to now
                // so this happens once.
                if (pmChannel.lastReadTime > pmChannel.lastSeenTime) {
                    GameController ctrl = GameController.getInstance();
                    UserGameData profile = ctrl.profile;
                    ctrl.notifyListeners(profile, "pmUnreadCount", --profile.data.pmUnreadCount, -1);
                }
                pmChannel.lastSeenTime = AppHelper.getServerTime();
                AbstractCollection<ChatMessage> messages = pmChannel.messages;
                for (ChatMessage msg : messages) {
                    pmChannel.insertMessage(msg, false);
                }
                // History is requested only the first time a channel is opened; later openings
                // reuse cached messages, lay out first so the scroll bounds are current, scroll to
                // the origin and show the start card if there is nothing.
                if (!pmChannel.historyLoaded) {
                    pmChannel.requestHistory();
                    pmChannel.historyLoaded = true;
                } else {
                    ChatPanel panel = pmChannel.view;
                    ScrollPane scroll = panel.detailPane.scroll;
                    scroll.layout();
                    scroll.scrollTo(0, 0, 0, 0);
                    scroll.updateVisualScroll();
                    if (messages.isEmpty()) {
                        panel.detailPane.showStartCard();
                    }
                }
                ((LeaderboardRowButton) pmChannel.view.channelGroup.getChecked()).updateUI();
            }
        }
        if (pmChannel == null) {
            pane.remove();
        } else {
            addActorAt(1, pane);
            LeaderboardRowButton selected = (LeaderboardRowButton) group.getChecked();
            if (selected != null) {
                AppHelper.postToMain(new Callback(5, this, selected));
            }
        }
        // The pane is attached or removed before this, because sidebar visibility depends on
        // whether the pane has a parent.
        boolean inactive = AppHelper.isInactive() || pane.getParent() == null;
        sidebar.setVisible(inactive);
        if (sidebar.isVisible()) {
            addActor(titleLabel);
        } else {
            titleLabel.remove();
        }
        // Skipped while off stage, as when openChat selects a channel before showing; show then
        // sends a forced subscription.
        if (getStage() != null) {
            sendSubscription(false);
        }
    }

    public void sendSubscription(boolean forced) {
        LeaderboardRowButton channel = (LeaderboardRowButton) channelGroup.getChecked();
        PmChannel pmChannel = channel == null ? null : channel.entry;
        // Unforced calls send nothing if the selected channel matches lastSelected; with nothing
        // selected the request carries no channel.
        if (!forced && pmChannel == lastSelected) return;
        lastSelected = pmChannel;
        JsonValue request = new JsonValue();
        if (pmChannel != null) {
            request.add("channel", pmChannel.channel.key);
        }
        connection.enqueueRequest("SubsPM", request, null, true);
    }

    /**
     * Builds or updates one row from a server channel entry and returns null when the entry has no
     * "c" message or has members but a negative "sender_id".
     */
    public static LeaderboardRowButton parseChannel(ChatPanel panel, JsonValue json) {
        boolean hasUnread = json.getBoolean("muted");
        long lastReadTime = json.getLong("read");
        JsonValue lastMsgArr = json.get("c");
        if (!(lastMsgArr == null || lastMsgArr.isEmpty())) {
            // Only the first element of "c" is used, as the channel's latest message.
            JsonValue lastMsg = lastMsgArr.iterator().next();
            long sendTime = lastMsg.getLong("sender_id", -1L);
            long channelId = lastMsg.getLong("_id");
            long sourceId = lastMsg.getLong("source", 0L);
            lastMsg.getLong("target", 0L);
            int lastSenderId = lastMsg.getInt("contentType", 0);
            String name = lastMsg.getString("content", "").trim();
            long updateTime = lastMsg.getLong("update_time");
            // Every parsed entry moves the paging cursor, so after a page it holds the update time
            // of the last entry parsed.
            panel.lastUpdateTime = updateTime;
            JsonValue members = json.get("sp");
            long senderNumber;
            String senderName;
            String senderPhoto;
            long senderLastRead;
            if (members == null || members.isEmpty()) {
                // No participant: either an admin message or a deleted account
                if (sourceId == 0L) {
                    senderNumber = 0L;
                    senderLastRead = lastReadTime;
                    senderName = AppHelper.getText("ADMIN.NAME");
                    senderPhoto = "avatar_admin";
                } else {
                    senderNumber = -1L;
                    senderLastRead = lastReadTime;
                    senderName = AppHelper.getText("DELETED_ACCOUNT");
                    senderPhoto = "";
                    // Deleted accounts always get the muted bell flag, whatever "muted" said.
                    hasUnread = true;
                }
            } else {
                if (sendTime < 0L) {
                    return null;
                }
                JsonValue sender = members.iterator().next();
                senderNumber = sender.getLong("_id");
                senderName = sender.getString("name", "");
                senderPhoto = sender.getString("photo", "");
                JsonValue receipts = json.get("s");
                if (receipts != null) {
                    senderLastRead = 0L;
                    // The member's read time comes from the receipt whose "player_id" matches the
                    // first member's id; it stays 0 when no receipt matches or "s" is absent.
                    for (Object o : receipts) {
                        JsonValue receipt = (JsonValue) o;
                        if (senderNumber == receipt.getLong("player_id")) {
                            senderLastRead = receipt.getLong("read");
                        }
                    }
                } else {
                    senderLastRead = 0L;
                }
            }
            PmChannel pmChannel = null;
            LeaderboardRowButton existingRow = panel.findChannel(channelId);
            if (existingRow != null) {
                pmChannel = existingRow.entry;
                // For a known channel only that member's read time is refreshed; the participant
                // set is not rebuilt.
                pmChannel.channel.findByNumber(senderNumber).readTime = senderLastRead;
            } else {
                AnalyticsEvent pmPlayer = new AnalyticsEvent(senderName, senderPhoto, senderNumber, senderLastRead);
                TargetSet channelRow = new TargetSet(channelId, Collections.singleton(pmPlayer));
                pmChannel = new PmChannel(panel, channelRow);
            }
            pmChannel.lastSenderId = lastSenderId;
            pmChannel.lastMessage = name;
            pmChannel.lastMessageTime = sendTime;
            pmChannel.lastReadTime = updateTime;
            pmChannel.hasUnread = hasUnread;
            // addChannel also moves an existing row to the top, so every update of a channel
            // reorders the list.
            existingRow = panel.addChannel(pmChannel);
            // True only on the admin or deleted-account branch with "sender_id" missing or
            // negative, which then gets the localized admin message inserted.
            if (sendTime < 0L && (members == null || members.isEmpty())) {
                pmChannel.receiveMessage(0, AppHelper.getText("ADMIN.MESSAGE"), 0, updateTime);
            }
            pmChannel.lastSeenTime = lastReadTime;
            existingRow.updateUI();
            return existingRow;
        }
        return null;
    }

    public static void updateTimeLabels(ChatPanel panel) {
        if (panel.getStage() != null) {
            // The refresh reschedules itself only while the panel is on a stage; once removed, no
            // further task is created.
            panel.refreshTask = AppHelper.scheduleDelayed(new DispatchTask(panel, 15), 60);
        }
        for (LeaderboardRowButton channel : (LinkedList<LeaderboardRowButton>) panel.channels) {
            // Each status label is built from the row's lastReadTime minus the current server
            // time, a negative difference for past times.
            String timeText = AppHelper.formatCurrency(channel.entry.lastReadTime - AppHelper.getServerTime());
            channel.statusLabel.setText(timeText);
        }
    }

    public static void openChat(TargetSet channel) {
        // Other panels are closed first and a fresh ChatPanel is always created, even if one is
        // already open.
        AppHelper.closeAllPanels(new ConfigAdapter(29));
        ChatPanel chatPanel = new ChatPanel();
        chatPanel.setName("IM");
        if (channel != null) {
            // Checking the row before refreshSelection makes the conversation open directly; the
            // panel is still off stage here, so its subscription is sent from show.
            chatPanel.getOrAddChannel(channel).setChecked(true);
            chatPanel.refreshSelection();
        }
        AppHelper.showPanel(chatPanel);
    }
}
