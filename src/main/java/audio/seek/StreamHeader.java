package audio.seek;

import extractor.StreamFormat;

/**
 * What a stream's seek map is worked out from: the stream format, its sample count and the byte
 * range of the audio.
 */
public final class StreamHeader {
    public StreamFormat reader;
    public long totalSamples;
    public long startPosition;
    public long endPosition;
}
