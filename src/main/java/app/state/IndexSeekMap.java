/*
 * Maps a time to a pair of seek points drawn from two parallel 512-entry arrays, spaced at
 * durationUs / pointSpacing. The constructor builds chunk-header tags from a two-digit stream
 * number and a flag of 1 or 2.
 */
package app.state;

import util.ArraySearch;
import util.Logger;

import extractor.SampleSource;
import extractor.SeekPoint;
import extractor.SeekPoints;

public final class IndexSeekMap {
  public final long durationUs;
  public final int pointSpacing;
  public final int headerPrefix;
  public final int altHeaderPrefix;

  public final SampleSource source;

  public long[] timesUs;

  public int[] positions;
  public int cursor;
  public int lastPositionIndex;
  public int lastTimeIndex;
  public int lastSampleIndex;
  public int searchCount;

  public IndexSeekMap(int pattern, int flags, long durationUs, int pointSpacing, SampleSource source) {

    Logger.check(flags == 1 || flags == 2);

    this.durationUs = durationUs;
    this.pointSpacing = pointSpacing;
    this.source = source;

    int brand = flags == 2 ? 0x63640000 : 0x62770000;

    // pattern must be between 0 and 99. For pattern 12, the digits become 0x31 and 0x32, and
    // digits = 0x3231, with the tens digit in the low byte.
    int pattern1 = pattern/10;
    int pattern2 = pattern%10;
    pattern1+= 0x30;
    pattern2+=0x30;

    // Two ASCII digits of the stream number in the low 16 bits, chunk type above them
    int digits = pattern2 << 8 | pattern1;
    headerPrefix = brand | digits;
    // When flags is 1 there is no alternate tag, and the value is -1.
    altHeaderPrefix = flags == 2 ? digits | 0x62640000 : -1;

    this.timesUs = new long[512];
    this.positions = new int[512];
  }

  public SeekPoints seekPoints(long time) {
    // Uses integer division. With durationUs 1000000 and pointSpacing 100 the step is 10000, so
    // time 25000 gives slot 2.
    int i = (int) (time / (durationUs * 1 / pointSpacing));

    int index = ArraySearch.binarySearch(positions, i, true, true);

    if (positions[index] == i) {
      SeekPoint seekPoint = getSeekPoint(index);
      return new SeekPoints(seekPoint, seekPoint);
    } else {

      // When there is no exact slot match, the found entry is paired with the one after it. If
      // index + 1 reaches the array capacity, the found entry is used for both points.
      SeekPoint s1 = getSeekPoint(index);
      index++;
      if(index < timesUs.length){
        SeekPoint s2 = getSeekPoint(index);
        return new SeekPoints(s1, s2);
      }
      return new SeekPoints(s1, s1);
    }
  }

  public SeekPoint getSeekPoint(int index) {
    // The time is rebuilt from the stored slot number times the step, while the position value is
    // taken from timesUs at the same index.
    long timeUs = this.durationUs * 1 / pointSpacing * positions[index];
    long pos = timesUs[index];
    return new SeekPoint(timeUs, pos);
  }
}
