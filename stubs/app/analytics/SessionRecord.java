// Stand-in for ExoPlayer's (androidx.media3) DefaultPlaybackSessionManager.SessionDescriptor: only the members that the code calls.
package app.analytics;

import app.ads.dispatch.CacheKey;
import app.level.LevelUpAction;

public final class SessionRecord {
    public final String id;
    public boolean isActive;

    public SessionRecord(String id) {
        this.id = id;
    }

    /** Whether the session still exists in the new timeline (never, in this stand-in). */
    public boolean moveTo(LevelUpAction oldTimeline, LevelUpAction newTimeline) {
        return false;
    }

    public boolean isFinishedAt(CacheKey eventTime) {
        return true;
    }
}
