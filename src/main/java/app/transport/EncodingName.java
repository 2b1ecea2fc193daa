package app.transport;

/**
 * The name of the encoding of an event payload (e.g. "proto").
 */
public final class EncodingName {
    public final String name;

    public EncodingName(String name) {
        if (name == null) {
            throw new NullPointerException("name is null");
        }
        this.name = name;
    }
}
