/*
 * Names the backend that stored events go to, with its extras and send priority. It is immutable,
 * and its equals and hashCode compare the extras array by content.
 */
package app.transport;

import app.events.Priority;

import java.util.Arrays;
import java.util.Objects;

/**
 * Where stored events go: the backend name, its extras, and the priority they are sent with.
 */
public final class TransportContext {
    public final String backendName;
    public final byte[] extras;
    public final Priority priority;

    public TransportContext(String backendName, byte[] extras, Priority priority) {
        this.backendName = backendName;
        this.extras = extras;
        this.priority = priority;
    }

    /**
     * Returns a new context with the same backend and extras, and leaves this one unchanged.
     */
    public TransportContext withPriority(Priority priority) {
        return new TransportContext(backendName, extras, priority);
    }

    @Override
    public boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof TransportContext)) {
            return false;
        }
        TransportContext context = (TransportContext) other;
        // backendName must be non-null or this throws NullPointerException. Priorities are
        // compared with ==.
        return backendName.equals(context.backendName) && Arrays.equals(extras, context.extras) && priority == context.priority;
    }

    @Override
    public int hashCode() {
        // Uses the same three fields as equals, so equal contexts hash alike. A null extras or
        // priority adds 0.
        return ((backendName.hashCode() ^ 1000003) * 1000003 ^ Arrays.hashCode(extras)) * 1000003 ^ Objects.hashCode(priority);
    }
}
