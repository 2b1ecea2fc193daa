package metrics;

// Stand-in for Google's transport runtime (com.google.android.datatransport) LogEventDropped: how
// many events of a log source were dropped and why.
public final class DroppedEventCount {
    public final long eventsDroppedCount;
    public final DropReason reason;

    public DroppedEventCount(long eventsDroppedCount, DropReason reason) {
        this.eventsDroppedCount = eventsDroppedCount;
        this.reason = reason;
    }
}
