/*
 * Declares an empty abstract class, which can only be extended, never instantiated directly.
 */
package app.dispatch;

public abstract class ValueTypeMap {
}
