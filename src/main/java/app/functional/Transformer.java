package app.functional;

/**
 * Maps one value to another.
 */
public interface Transformer {
    Object apply(Object value);
}
