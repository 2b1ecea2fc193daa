package app.functions;

/**
 * Receives one value and may hand back a result (null when there is none).
 */
public interface ValueHandler {
    Object invoke(Object value);
}
