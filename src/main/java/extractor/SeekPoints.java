package extractor;

/**
 * The seek points at or before (first) and after (second) a time; both are the same point when it
 * is exact.
 */
public final class SeekPoints {
    public final SeekPoint first;
    public final SeekPoint second;

    public SeekPoints(SeekPoint first, SeekPoint second) {
        this.first = first;
        this.second = second;
    }
}
