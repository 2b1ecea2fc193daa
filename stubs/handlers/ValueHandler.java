// Stand-in for an obfuscated SDK interface (R8-renamed): a one-argument function that maps a value
// to another.
package handlers;

public interface ValueHandler {
    Object apply(Object input);
}
