package app.analytics;

import android.os.SystemClock;
import android.util.SparseArray;

import app.source.MediaPeriodId;

import java.util.ArrayList;
import java.util.List;

/**
 * Collects player events with the time and period they belong to, and passes them to its
 * listeners.
 */
public final class AnalyticsCollector {
    public final PeriodQueue periodQueue = new PeriodQueue();
    public final List listeners = new ArrayList();
    /** The time of the latest event of each kind, by event flag. */
    public final SparseArray eventTimes = new SparseArray();

    public EventTime eventTimeFor(MediaPeriodId periodId) {
        return new EventTime(SystemClock.elapsedRealtime(), periodId);
    }

    public void sendEvent(EventTime eventTime, int eventFlag, AnalyticsEvent event) {
        for (Object listener : listeners) {
            ((Listener) listener).onEvent(eventTime, eventFlag, event);
        }
    }

    /**
     * The periods being played and read.
     */
    public static final class PeriodQueue {
        public Object playingPeriod;
        public Object readingPeriod;
    }

    /**
     * When an event happened and in which period.
     */
    public static final class EventTime {
        public final long realtimeMs;
        public final MediaPeriodId periodId;

        public EventTime(long realtimeMs, MediaPeriodId periodId) {
            this.realtimeMs = realtimeMs;
            this.periodId = periodId;
        }
    }

    /**
     * Receives the events.
     */
    public interface Listener {
        void onEvent(EventTime eventTime, int eventFlag, AnalyticsEvent event);
    }
}
