/*
 * Estimates seek positions by scaling time linearly across the byte range between the header's
 * start and end positions.
 */
package audio.seek;

import util.ArraySearch;

import extractor.SeekMap;
import extractor.SeekPoint;
import extractor.SeekPoints;

public final class TimestampSeekMap implements SeekMap {
   public final StreamHeader source;

   public TimestampSeekMap(StreamHeader header) {
      this.source = header;
   }

   @Override
   public final long getDurationUs() {
      StreamHeader header = this.source;
      // For example, 441000 samples at 44100 Hz give 10000000 us.
      return header.totalSamples * 1000000L / header.reader.sampleRate;
   }

   @Override
   public final SeekPoints getSeekPoints(long timeUs) {
      StreamHeader header = this.source;
      long target = header.reader.sampleRate * timeUs / 1000000L;
      // Proportional estimate, stepped back by 30000 and kept inside the stream.
      target = header.startPosition + (header.endPosition - header.startPosition) * target / header.totalSamples - 30000L;
      SeekPoint point = new SeekPoint(timeUs, ArraySearch.constrain(target, header.startPosition, header.endPosition - 1L));
      return new SeekPoints(point, point);
   }

   @Override
   public final boolean isSeekable() {
      return true;
   }
}
