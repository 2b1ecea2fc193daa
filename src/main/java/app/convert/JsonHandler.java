package app.convert;

/**
 * Turns one value into another (for example a report into its JSON bytes).
 */
public interface JsonHandler {
    Object apply(Object value);
}
