package app.ui4;

import java.util.Iterator;

/**
 * One private message of a channel. Type 0 is plain text; any other type names an emoticon, whose
 * region name is the content.
 */
public final class ChatMessage {
    public final TargetSet channel;
    public final long senderId;
    public final int type;
    public final String content;
    public final String text;
    public final long time;
    public final long timestamp;

    public ChatMessage(TargetSet channel, long senderId, int type, String content, long created) {
        this.channel = channel;
        this.senderId = senderId;
        this.type = type;
        this.content = content;
        this.text = content;
        this.time = created;
        this.timestamp = created;
    }

    /**
     * True once another member of the channel has read up to this message.
     */
    public final boolean isRead() {
        if (channel == null) return false;
        Iterator it = channel.byNumber.values().iterator();
        while (it.hasNext()) {
            AnalyticsEvent member = (AnalyticsEvent) it.next();
            if (member.key != senderId && member.readTime >= time) {
                return true;
            }
        }
        return false;
    }

    /**
     * The read mark of an own message: same test as isRead().
     */
    public final boolean isOwn() {
        return isRead();
    }
}
