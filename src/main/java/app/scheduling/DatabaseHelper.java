package app.scheduling;

import app.persistence.SQLiteEventStore;
import app.transport.TransportContext;

/**
 * Uploads the stored events of a context: the event store, the store of drop metrics and the
 * scheduler of later attempts. No transport backend is registered in this build, so an upload
 * sends nothing and the events stay stored.
 */
public final class DatabaseHelper {
    public final SQLiteEventStore eventStore;
    public final SQLiteEventStore metricsStore;
    public final WorkScheduler scheduler;

    public DatabaseHelper(SQLiteEventStore eventStore, SQLiteEventStore metricsStore, WorkScheduler scheduler) {
        this.eventStore = eventStore;
        this.metricsStore = metricsStore;
        this.scheduler = scheduler;
    }

    public void upload(TransportContext context, int attempt) {
        // No backend to send to.
    }
}
