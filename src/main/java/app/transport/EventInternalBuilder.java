package app.transport;

import java.util.Map;

/**
 * Builds an EventInternal field by field; build() checks that the required fields are set.
 */
public final class EventInternalBuilder {
    public String transportName;
    public Integer code;
    public EncodedPayload payload;
    public long eventMillis;
    public long uptimeMillis;
    public Map metadata;
    public Integer productId;
    public String pseudonymousId;
    public byte[] experimentIdsClear;
    public byte[] experimentIdsEncrypted;

    /** Adds one metadata entry (the map is created on first use). */
    public EventInternalBuilder addMetadata(String name, String value) {
        if (metadata == null) {
            metadata = new java.util.HashMap();
        }
        metadata.put(name, value);
        return this;
    }

    public EventInternal build() {
        if (transportName == null || payload == null || metadata == null) {
            throw new IllegalStateException("Missing required properties: transportName, payload or metadata");
        }
        return new EventInternal(transportName, code, payload, eventMillis, uptimeMillis, metadata, productId,
                pseudonymousId, experimentIdsClear, experimentIdsEncrypted);
    }
}
