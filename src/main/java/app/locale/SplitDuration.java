package app.locale;

/**
 * A time difference in milliseconds split into a whole number of one unit and the rest.
 * Negative values lie in the past.
 */
public final class SplitDuration {
    /** The whole number of units (signed). */
    public long a;
    /** The rest in milliseconds (signed). */
    public long b;
    /** The unit. */
    public DurationUnit c;

    public boolean isInPast() {
        return a < 0L;
    }

    /** The number of units, rounded up when the rest is more than half a unit. */
    public long roundedQuantity() {
        long quantity = Math.abs(a);
        if (b != 0L && c != null && Math.abs(b) * 2L > Math.abs(c.c)) {
            quantity++;
        }
        return quantity;
    }
}
