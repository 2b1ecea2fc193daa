package app.persistence;

import app.transport.EventInternal;
import app.transport.TransportContext;

/**
 * An event loaded from the store: its row id, its transport context and the event.
 */
public final class StoredEvent {
    public final long id;
    public final TransportContext context;
    public final EventInternal event;

    public StoredEvent(long id, TransportContext context, EventInternal event) {
        this.id = id;
        this.context = context;
        this.event = event;
    }
}
