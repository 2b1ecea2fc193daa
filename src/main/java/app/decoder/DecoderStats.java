package app.decoder;

/**
 * Counters of a decoder, updated under its own lock.
 */
public final class DecoderStats {
    public int decoderInitCount;
    public int decoderReleaseCount;
    public int renderedOutputBufferCount;
    public int droppedBufferCount;
}
