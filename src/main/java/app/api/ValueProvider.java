/*
 * Declares a single method that supplies an untyped value on demand.
 */
package app.api;

public interface ValueProvider {
    public Object getValue();
}
