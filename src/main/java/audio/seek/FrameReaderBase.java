package audio.seek;

import app.work.AdSessionConfig;

import util.BitReader;

/**
 * Reads the packets of one audio stream: header packets fill the setup, then each audio packet
 * gives its sample count.
 */
public abstract class FrameReaderBase {
    public abstract boolean parseFrame(BitReader reader, long position, AdSessionConfig config);

    public abstract long readSampleSize(BitReader reader);

    public void onReset(boolean reset) {
    }
}
