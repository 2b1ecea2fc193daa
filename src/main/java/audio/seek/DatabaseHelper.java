package audio.seek;

import extractor.InputSource;
import extractor.SeekMap;

/**
 * Seeks within a stream: read hands out a pending seek position, createSeekMap gives the map once
 * known, startSeek sets a target.
 */
public interface DatabaseHelper {
    long read(InputSource input);

    SeekMap createSeekMap();

    void startSeek(long position);
}
