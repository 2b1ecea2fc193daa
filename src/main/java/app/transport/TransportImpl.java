package app.transport;

/**
 * A transport that sends events of one name to the context's backend.
 */
public final class TransportImpl {
    public final TransportContext context;
    public final String name;

    public TransportImpl(TransportContext context, String name) {
        this.context = context;
        this.name = name;
    }
}
