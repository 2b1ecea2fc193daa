package app.analytics;

/**
 * A listener event sent by the analytics collector; kind names the event.
 */
public final class AnalyticsEvent {
    public final int kind;

    public AnalyticsEvent(int kind) {
        this.kind = kind;
    }
}
