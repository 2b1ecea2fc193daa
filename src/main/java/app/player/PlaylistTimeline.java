/*
 * Joins child timelines in playlist order. It is empty when every child is, including when there
 * are no children. A period lookup asks the non-empty children in turn.
 */
package app.player;

/**
 * A timeline made of one child timeline per playlist entry, in order.
 */
public final class PlaylistTimeline extends Timeline {
    public final Timeline[] timelines;

    public PlaylistTimeline(Timeline[] timelines) {
        this.timelines = timelines;
    }

    @Override
    public boolean isEmpty() {
        for (Timeline timeline : timelines) {
            if (!timeline.isEmpty()) {
                return false;
            }
        }
        return true;
    }

    @Override
    public MediaDescriptionBuilder getPeriod(Object uid, MediaDescriptionBuilder period) {
        for (Timeline timeline : timelines) {
            if (!timeline.isEmpty()) {
                MediaDescriptionBuilder found = timeline.getPeriod(uid, period);
                // Every child fills the same shared period, so the uid check takes the first child
                // that knows the uid; if none does, the period returns as the last child left it.
                if (found.uid != null && found.uid.equals(uid)) {
                    return found;
                }
            }
        }
        return period;
    }
}
