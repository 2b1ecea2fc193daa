/*
 * Holds one event's values, all final, built by EventInternalBuilder. toBuilder is the way to
 * change an event: it hands back a builder with the same values, which can be edited and then
 * turned into a new event by build().
 */
package app.transport;

import java.util.Map;

/**
 * An event waiting to be sent: its transport name, payload, times, ids and metadata.
 */
public final class EventInternal {
    public final String transportName;
    public final Integer code;
    public final EncodedPayload payload;
    public final long eventMillis;
    public final long uptimeMillis;
    public final Map metadata;
    public final Integer productId;
    public final String pseudonymousId;
    public final byte[] experimentIdsClear;
    public final byte[] experimentIdsEncrypted;

    /**
     * No values are checked here. Only EventInternalBuilder.build() requires transportName,
     * payload and metadata to be non-null.
     */
    public EventInternal(String transportName, Integer code, EncodedPayload payload, long eventMillis, long uptimeMillis,
            Map metadata, Integer productId, String pseudonymousId, byte[] experimentIdsClear, byte[] experimentIdsEncrypted) {
        this.transportName = transportName;
        this.code = code;
        this.payload = payload;
        this.eventMillis = eventMillis;
        this.uptimeMillis = uptimeMillis;
        this.metadata = metadata;
        this.productId = productId;
        this.pseudonymousId = pseudonymousId;
        this.experimentIdsClear = experimentIdsClear;
        this.experimentIdsEncrypted = experimentIdsEncrypted;
    }

    /** A builder holding this event's values, with a copy of its metadata. */
    public EventInternalBuilder toBuilder() {
        EventInternalBuilder builder = new EventInternalBuilder();
        builder.transportName = transportName;
        builder.code = code;
        builder.payload = payload;
        builder.eventMillis = eventMillis;
        builder.uptimeMillis = uptimeMillis;
        // The builder gets its own HashMap, so addMetadata on it leaves this event's map alone.
        // The HashMap copy constructor throws NullPointerException if metadata is null.
        builder.metadata = new java.util.HashMap(metadata);
        builder.productId = productId;
        builder.pseudonymousId = pseudonymousId;
        // The payload and both id arrays are shared with the builder, not copied.
        builder.experimentIdsClear = experimentIdsClear;
        builder.experimentIdsEncrypted = experimentIdsEncrypted;
        return builder;
    }
}
