package app.progress;

/**
 * One progress sample: two counts, added into running totals.
 */
public final class ProgressSample {
    public final int first;
    public final long second;

    public ProgressSample(int first, long second) {
        this.first = first;
        this.second = second;
    }
}
