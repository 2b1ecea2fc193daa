package app.ui4;

import com.badlogic.gdx.scenes.scene2d.ui.ScrollPane;
import com.badlogic.gdx.scenes.scene2d.ui.VerticalGroup;

/**
 * Scroll pane for chat messages. On every act in which the owner's scroll is at or above the top,
 * it asks the channel checked in the chat panel for its history.
 */
public final class MessageList extends ScrollPane {
    public final ChatPanel list;
    public final PrivateChatView owner;
    public MessageList(PrivateChatView privateChatView, VerticalGroup verticalGroup, ScrollPaneStyle scrollPaneStyle, ChatPanel chatPanel) {
        super(verticalGroup, scrollPaneStyle);
        this.owner = privateChatView;
        this.list = chatPanel;
    }
    @Override
    public final void act(float f) {
        super.act(f);
        if (this.owner.scroll.getScrollPercentY() <= 0.0f) {
            LeaderboardRowButton checkbox = (LeaderboardRowButton) this.list.channelGroup.getChecked();
            // Nothing is requested when no channel button is checked or the checked one has no
            // entry.
            PmChannel entry = checkbox == null ? null : checkbox.entry;
            if (entry != null) {
                entry.requestHistory();
            }
        }
    }
}
