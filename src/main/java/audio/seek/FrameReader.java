/*
 * Parses a stream's header packets in order and then sizes its audio frames. The first packet
 * after a reset sets the format, and a packet of type 3 adds a seek table and a TimeSeeker. The
 * first packet starting with 0xFF stamps that seeker with its position, passes it to the config
 * and ends header parsing. onReset(true) starts this over.
 */
package audio.seek;

import app.work.AdSessionConfig;
import app.work.SeekTable;

import com.facebook.appevents.ShotInputTracker;

import util.BitReader;

import java.util.Arrays;


import metadata.BlockReader;

import extractor.StreamFormat;

public final class FrameReader extends FrameReaderBase {
   public StreamFormat format;
   public TimeSeeker seekState;

   @Override
   public final boolean parseFrame(BitReader reader, long position, AdSessionConfig config) {
      byte[] data = reader.data;
      StreamFormat current = this.format;
      if (current == null) {
         // A null format marks the first packet, which is read as the header; the bytes from 9 up
         // to the limit become the output format request.
         this.format = new StreamFormat(data, 17);
         config.request = this.format.buildFormat(Arrays.copyOfRange(data, 9, reader.limit), null);
         return true;
      } else {
         byte type = data[0];
         // Masking with 127 drops the top bit, so 0x03 and 0x83 both count as a seek table.
         if ((type & 127) == 3) {
            SeekTable table = BlockReader.readSeekTable(reader);
            this.format = new StreamFormat(current.minBlockSize, current.maxBlockSize, current.minFrameSize, current.maxFrameSize, current.sampleRate, current.channels, current.bitsPerSample, current.totalSamples, table, current.metadata);
            TimeSeeker seeker = new TimeSeeker();
            seeker.payload = this.format;
            seeker.holder = table;
            // -1 means there is no frame offset and no pending seek yet.
            seeker.timestamp = -1L;
            seeker.lastEventTime = -1L;
            this.seekState = seeker;
            return true;
         } else if (type == -1) {
            TimeSeeker seeker = this.seekState;
            if (seeker != null) {
               // This is the first frame's offset, which createSeekMap requires.
               seeker.timestamp = position;
               config.seeker = seeker;
            }

            ((app.media.StreamFormat)config.request).getClass();
            return false;
         } else {
            return true;
         }
      }
   }

   @Override
   public final long readSampleSize(BitReader reader) {
      byte[] data = reader.data;
      if (data[0] == -1) {
         // For example, byte 0xC9 gives key 12.
         int sizeKey = (data[2] & 0xff) >> 4;
         // Keys 6 and 7 are read from behind the header and its coded number.
         if (sizeKey == 6 || sizeKey == 7) {
            reader.skip(4);
            reader.readVarLong();
         }

         int samples = ShotInputTracker.flacBlockSampleCount(sizeKey, reader);
         reader.setPosition(0);
         return samples;
      } else {
         return -1L;
      }
   }

   @Override
   public final void onReset(boolean reset) {
      super.onReset(reset);
      if (reset) {
         this.format = null;
         this.seekState = null;
      }
   }
}
