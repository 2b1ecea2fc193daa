package extractor;

import app.media.StreamFormatBuilder;
import app.work.SeekTable;

import java.util.Collections;

import util.BitReader;

/**
 * The stream information block of a lossless audio stream: block and frame sizes, sample rate,
 * channels, bits per sample and sample count, with its seek table and metadata.
 */
public final class StreamFormat {
    public final int minBlockSize;
    public final int maxBlockSize;
    public final int minFrameSize;
    public final int maxFrameSize;
    public final int sampleRate;
    public final int channels;
    public final int bitsPerSample;
    public final long totalSamples;
    public final SeekTable seekTable;
    public final Object metadata;

    /**
     * Reads the 34-byte stream information block that starts at offset.
     */
    public StreamFormat(byte[] data, int offset) {
        BitReader reader = new BitReader(data);
        reader.setPosition(offset);
        this.minBlockSize = reader.readUnsignedShort();
        this.maxBlockSize = reader.readUnsignedShort();
        this.minFrameSize = reader.readUnsignedInt24();
        this.maxFrameSize = reader.readUnsignedInt24();
        long packed = reader.readLong();
        this.sampleRate = (int) (packed >>> 44);
        this.channels = (int) ((packed >>> 41) & 7) + 1;
        this.bitsPerSample = (int) ((packed >>> 36) & 31) + 1;
        this.totalSamples = packed & 0xFFFFFFFFFL;
        this.seekTable = null;
        this.metadata = null;
    }

    public StreamFormat(int minBlockSize, int maxBlockSize, int minFrameSize, int maxFrameSize, int sampleRate, int channels, int bitsPerSample, long totalSamples, SeekTable seekTable, Object metadata) {
        this.minBlockSize = minBlockSize;
        this.maxBlockSize = maxBlockSize;
        this.minFrameSize = minFrameSize;
        this.maxFrameSize = maxFrameSize;
        this.sampleRate = sampleRate;
        this.channels = channels;
        this.bitsPerSample = bitsPerSample;
        this.totalSamples = totalSamples;
        this.seekTable = seekTable;
        this.metadata = metadata;
    }

    /**
     * The media format of the stream; header is its codec initialization data.
     */
    public app.media.StreamFormat buildFormat(byte[] header, Object extraMetadata) {
        StreamFormatBuilder builder = new StreamFormatBuilder();
        builder.sampleMimeType = "audio/flac";
        builder.maxInputSize = maxFrameSize > 0 ? maxFrameSize : -1;
        builder.channelCount = channels;
        builder.sampleRate = sampleRate;
        builder.initializationData = Collections.singletonList(header);
        return new app.media.StreamFormat(builder);
    }
}
