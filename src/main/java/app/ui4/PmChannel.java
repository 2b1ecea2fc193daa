package app.ui4;

import app.progression.Callback;
import app.game.AppHelper;
import app.game2.UserGameData;
import app.game3.GameController;
import app.network.handlers.OnlineSessionClient;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.ui.Container;
import com.badlogic.gdx.scenes.scene2d.ui.ScrollPane;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.JsonValue;

import java.util.LinkedList;
import java.util.TimeZone;

/**
 * State for one private conversation: cached messages, paging cursor, unread tracking and a draft.
 */
public final class PmChannel {
    public final TargetSet channel;
    public final LinkedList messages;
    public boolean historyLoaded;
    public boolean loadingDone;
    public boolean requestPending;
    public int lastSenderId;
    public long lastMessageTime;
    public long lastReadTime;
    public boolean hasUnread;
    public long lastSeenTime;
    public String draftText;
    public final ChatPanel view;
    public Long startCursor;
    public String lastMessage;

    public PmChannel(ChatPanel view, TargetSet channel) {
        messages = new LinkedList<>();
        historyLoaded = false;
        loadingDone = false;
        requestPending = false;
        this.view = view;
        this.channel = channel;
    }

    /**
     * Returns false and builds nothing unless this channel is the one selected in the panel.
     */
    public final boolean insertMessage(ChatMessage message, boolean top) {
        ChatPanel parent = view;
        LeaderboardRowButton current = (LeaderboardRowButton) parent.channelGroup.getChecked();
        PmChannel channel = current == null ? null : current.entry;
        if (channel != this) return false;
        PrivateChatView pane = parent.detailPane;
        Group list = pane.messageList;
        Array items = list.getChildren();
        // When prepending, index 0 is the topmost date separator, so the oldest message is at
        // index 1. A same-day message then goes directly below that separator.
        Actor temp2 = items.isEmpty() ? null : (Actor) items.get(top ? 1 : items.size - 1);
        Actor temp;
        if (temp2 instanceof Container) temp = ((Container) temp2).getActor();
        else temp = null;

        HasMessage last = temp instanceof HasMessage ? (HasMessage) temp : null;

        boolean sameDay = false;
        if (last != null) {
            // compare calendar days in the local time zone
            long offset = TimeZone.getDefault().getRawOffset();
            // Day buckets use the zone's raw offset. With an offset of +3600000, times compare by
            // floor((t + offset) / 86400000).
            sameDay = (message.time + offset) / 86400000L == (last.getMessage().time + offset) / 86400000L;
        }

        if (!sameDay) {
            Actor sep = PrivateChatView.createDateSeparator(message.time);
            if (top) list.addActorAt(0, sep);
            else list.addActor(sep);
        }

        long time = pane.network.getCurrentTime();
        boolean self = message.senderId == time;
        Container wrapper;

        // Type 0 bubbles get no extra padding; other types get 8 above and 32 below.
        if (message.type == 0) {
            wrapper = new Container<>(new MessageBubble2(message, !self));
        } else {
            wrapper = new Container<>(new MessageBubble(message, !self));
            wrapper.padBottom(32).padTop(8);
        }

        if (self) wrapper.right();
        else wrapper.left();

        if (top) list.addActorAt(1, wrapper);
        else list.addActor(wrapper);
        // The first inserted message replaces the empty-conversation card.
        Actor card = pane.startCard;
        if (card != null) {
            card.remove();
            pane.startCard = null;
        }
        return true;
    }

    /**
     * Appends to the cache, then shows the message if the channel is open or counts it as unread
     * otherwise.
     */
    public final void receiveMessage(int senderId, String content, long time, long idx) {
        String text = content.trim();
        ChatMessage message = new ChatMessage(channel, time, senderId, text, idx);
        messages.addLast(message);

        if (insertMessage(message, false)) {
            lastSeenTime = idx;
            ScrollPane sp = view.detailPane.scroll;
            sp.layout();
            sp.scrollTo(0f, 0f, 0f, 0f);
        } else if (lastSeenTime >= lastReadTime) {
            GameController profile = GameController.getInstance();
            UserGameData p = profile.profile;
            ++p.data.pmUnreadCount;
            profile.notifyListeners(p, "pmUnreadCount", p.data.pmUnreadCount, 1);
        }

        lastSenderId = senderId;
        // This keeps the untrimmed content, while the message itself holds the trimmed text.
        lastMessage = content;
        lastMessageTime = time;
        lastReadTime = idx;

        ChatPanel view = this.view;
        view.addChannel(this).updateUI();
        LeaderboardRowButton selected = (LeaderboardRowButton) view.channelGroup.getChecked();
        if (selected != null) {
            // The refresh of the selected row is posted to run on the main thread.
            AppHelper.postToMain(new Callback(5, view, selected));
        }
    }

    public final void requestHistory() {
        // At most one history request runs at a time, and none after the last page.
        if (loadingDone || requestPending) return;
        OnlineSessionClient client = (OnlineSessionClient) GameController.getInstance();
        JsonValue req = new JsonValue();
        req.add("channel", channel.key);
        Long pivot = startCursor;
        // The first page is requested without a start cursor.
        if (pivot != null) req.add("start", pivot);
        // The page size 10 matches the short-page check in PmHistoryHandler.
        req.add("size", (byte) 10);
        // Set before enqueueing; PmHistoryHandler clears it when the reply arrives.
        requestPending = true;
        client.enqueueRequest("ListPM", req, new PmHistoryHandler(this), true);
    }
}
