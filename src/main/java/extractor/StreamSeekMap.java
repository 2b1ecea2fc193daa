/*
 * Seeks in a lossless audio stream by turning a time into a sample index, finding the seek-table
 * entry at or before it, and mapping that entry back to a time and a byte position shifted by
 * firstOffset.
 */
package extractor;

/**
 * Seek map of a lossless audio stream from its seek table; firstOffset is the position of the
 * first frame.
 */
public final class StreamSeekMap implements SeekMap {
    public final StreamFormat format;
    public final long firstOffset;
    public final int kind;

    public StreamSeekMap(StreamFormat format, long firstOffset, int kind) {
        this.format = format;
        this.firstOffset = firstOffset;
        this.kind = kind;
    }

    @Override
    public boolean isSeekable() {
        return true;
    }

    @Override
    public long getDurationUs() {
        // Samples divided by rate, scaled to microseconds: 441000 samples at 44100 Hz give
        // 10000000.
        return format.totalSamples * 1000000L / format.sampleRate;
    }

    @Override
    public SeekPoints getSeekPoints(long timeUs) {
        long[] samples = (long[]) format.seekTable.points;
        long[] offsets = format.seekTable.offsets;
        // The target sample is clamped to 0..totalSamples-1, so a time past the end seeks to the
        // last sample.
        long target = util.ArraySearch.constrain(timeUs * format.sampleRate / 1000000L, 0L, format.totalSamples - 1L);
        int index = util.ArraySearch.binarySearchFloor(samples, target, true);
        long sample = samples.length == 0 ? 0L : samples[index];
        long offset = offsets.length == 0 ? 0L : offsets[index];
        SeekPoint point = new SeekPoint(sample * 1000000L / format.sampleRate, firstOffset + offset);
        // An exact hit or the last table entry returns the same point twice; otherwise the
        // following entry becomes the second point.
        if (point.timeUs == timeUs || index == samples.length - 1) {
            return new SeekPoints(point, point);
        }
        SeekPoint next = new SeekPoint(samples[index + 1] * 1000000L / format.sampleRate, firstOffset + offsets[index + 1]);
        return new SeekPoints(point, next);
    }
}
