// Stand-in for ExoPlayer's (androidx.media3) MediaMetricsListener: the fields and calls its listener-set event uses: only the members that the code calls.
package app.analytics;

import android.content.Context;
import android.media.metrics.PlaybackMetrics;
import android.media.metrics.PlaybackSession;
import android.os.SystemClock;
import app.ads.dispatch.CacheKey;
import app.level.LevelUpAction;
import app.media.PlaybackError;
import app.media.StreamFormat;
import app.model.CacheValue;
import app.work.RigidBody;
import java.util.HashMap;

public final class MetricsReporter {
    public final Context context;
    public final PlaybackSession playbackSession;
    public final long startTimeMs = SystemClock.elapsedRealtime();
    public final SessionTracker sessionTracker = new SessionTracker();
    public PlaybackMetrics.Builder metricsBuilder;
    public int discontinuityReason;
    public int droppedFrames;
    public PlaybackError pendingError;
    public int ioErrorType;
    public boolean hasPendingReport;
    public StreamFormat videoFormat;
    public StreamFormat audioFormat;
    public StreamFormat textFormat;
    public RigidBody pendingVideoFormat;
    public RigidBody pendingAudioFormat;
    public RigidBody pendingTextFormat;
    public int networkType = -1;
    public boolean isSeeking;
    public boolean hasFatalError;
    public int playbackStateCode;

    public MetricsReporter(Context context, PlaybackSession playbackSession) {
        this.context = context;
        this.playbackSession = playbackSession;
    }

    /** Nothing is reported: no metrics are collected here. */
    public void updateTimelineMetrics(LevelUpAction timeline, CacheValue periodId) {
    }

    /** Nothing is reported: no metrics are collected here. */
    public void reportFormatChange(int trackType, long realtimeMs, StreamFormat format, int selectionReason) {
    }

    /** Whether a pending (format, session id) pair belongs to the active session. */
    public boolean isCurrentSession(RigidBody pending) {
        return pending != null && pending.second != null && pending.second.equals(sessionTracker.currentSessionId);
    }

    /** The playback sessions of a player, by id. */
    public static final class SessionTracker {
        public Listener listener;
        public LevelUpAction currentTimeline;
        public final HashMap sessions = new HashMap();
        public String currentSessionId;

        public void refresh(CacheKey eventTime) {
        }

        public void onPositionDiscontinuity(CacheKey eventTime, int reason) {
        }

        public void update(CacheKey eventTime) {
        }

        public void finishAll(CacheKey eventTime) {
            sessions.clear();
            currentSessionId = null;
        }

        public String sessionIdFor(LevelUpAction timeline, CacheValue periodId) {
            return String.valueOf(periodId);
        }
    }

    /** Told when a session ends. */
    public interface Listener {
        void onSessionFinished(CacheKey eventTime, String sessionId);
    }
}
