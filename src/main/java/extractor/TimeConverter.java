package extractor;

/**
 * Turns a time in microseconds into the target unit of a seeker (for a lossless stream: the
 * sample index).
 */
public interface TimeConverter {
    long convert(long time);
}
