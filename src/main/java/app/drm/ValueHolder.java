/*
 * A mutable single-slot box: callers store any object in the public value field, which starts out
 * null.
 */
package app.drm;

public final class ValueHolder {
    public Object value;

    public ValueHolder() {
        super();
    }
}
