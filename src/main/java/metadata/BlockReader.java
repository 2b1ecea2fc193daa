package metadata;

import app.work.SeekTable;

import util.BitReader;

public final class BlockReader {
    /**
     * Reads a seek table block: after the type byte, a 24-bit length, then 18-byte points of
     * sample number, offset and sample count.
     */
    public static SeekTable readSeekTable(BitReader reader) {
        reader.skip(1);
        int length = reader.readUnsignedInt24();
        int count = length / 18;
        long[] samples = new long[count];
        long[] offsets = new long[count];
        int filled = 0;
        for (int i = 0; i < count; i++) {
            long sample = reader.readLong();
            long offset = reader.readLong();
            reader.skip(2);
            // A placeholder point (all ones) ends the real points.
            if (sample == -1L) {
                continue;
            }
            samples[filled] = sample;
            offsets[filled] = offset;
            filled++;
        }
        reader.skip(length - count * 18);
        return new SeekTable(java.util.Arrays.copyOf(samples, filled), java.util.Arrays.copyOf(offsets, filled));
    }
}
