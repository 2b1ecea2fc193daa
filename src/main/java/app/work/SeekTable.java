package app.work;

/**
 * Seek points of a stream: points are the positions a seek may start from, in ascending order.
 */
public final class SeekTable {
    public final Object points;
    public final long[] offsets;

    public SeekTable(long[] points, long[] offsets) {
        this.points = points;
        this.offsets = offsets;
    }
}
