/*
 * Names the two kinds of content an ad session context can hold: HTML or native.
 */
package ads.core;

public enum ContextType {
    HTML,
    NATIVE
}
