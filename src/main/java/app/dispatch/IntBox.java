package app.dispatch;

/** Wraps and makes mutable a single integer. */
public final class IntBox {
    /**
     * Public and mutable, so any holder of the box can change it.
     */
    public int value;
    public IntBox(int value) {this.value = value; }
    @Override public final String toString() { return Integer.toString(value); }
}
