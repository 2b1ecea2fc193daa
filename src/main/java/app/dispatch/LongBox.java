package app.dispatch;

/** Wraps and makes mutable a single long value. */
public final class LongBox {
    /**
     * Starts at 0, because there is no constructor that takes a value.
     */
    public long value;
    @Override public final String toString() { return Long.toString(value); }
}
