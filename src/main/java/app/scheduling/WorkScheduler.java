package app.scheduling;

import app.transport.TransportContext;

/**
 * Schedules an upload attempt of a context's stored events.
 */
public interface WorkScheduler {
    void schedule(TransportContext context, int attempt, boolean force);
}
