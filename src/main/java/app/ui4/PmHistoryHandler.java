/*
 * Applies a page of private-message history to a channel. It saves the pane's distance from the
 * bottom and feeds each result entry to a TaskDispatcher along with a counter. It then scrolls
 * back to that distance and decides whether more history can be loaded.
 */
package app.ui4;

import app.api2.ResponseHandler;
import app.dispatch.IntBox;
import app.task.TaskDispatcher;
import com.badlogic.gdx.scenes.scene2d.ui.ScrollPane;
import com.badlogic.gdx.utils.JsonValue;

public final class PmHistoryHandler extends ResponseHandler {
    public final PmChannel channel;

    public PmHistoryHandler(PmChannel channel) {
        super();
        this.channel = channel;
    }

    @Override
    public final void handleResponse(JsonValue root) {
        PmChannel cm = channel;
        cm.requestPending = false;
        IntBox count = new IntBox(0);
        ChatPanel parent = cm.view;
        PrivateChatView pane = parent.detailPane;
        float scrollH = pane.messageList.getHeight();
        float visibleH = pane.scroll.getScrollHeight();
        // remember the distance from the bottom so the view stays put after older messages are prepended
        if (scrollH <= visibleH) {
            pane.scrollOffset = 0f;
        } else {
            pane.scrollOffset = scrollH - visibleH - pane.scroll.getScrollY();
        }
        root.iterate("result", new TaskDispatcher(23, this, count));
        PrivateChatView pane2 = parent.detailPane;
        ScrollPane sp = pane2.scroll;
        sp.layout();
        // ScrollPane measures y from the bottom of its widget, so scrolling to the saved offset
        // keeps the same messages in view after older ones grow the list. layout() must run first
        // so the new height is known.
        sp.scrollTo(0f, pane2.scrollOffset, 0f, 0f);
        sp.updateVisualScroll();
        cm = channel;
        // Loading stops when a page brought fewer than 10 entries, or when 100 messages are held.
        // A page of 7 ends it; a page of 10 with 60 stored does not.
        cm.loadingDone = count.value < 10 || cm.messages.size() >= 100;
        if (cm.messages.isEmpty()) {
            parent.detailPane.showStartCard();
        }
    }
}
