/*
 * Holds two longs and two untyped references whose meaning depends on the caller. For FrameReader,
 * payload is the stream format, holder is the seek table, timestamp is the first frame offset, and
 * lastEventTime is a pending seek target that startSeek sets and read hands out once.
 * recordEngagement instead treats holder as a measurement service and payload as a task to
 * reschedule.
 */
package audio.seek;

import analytics.EngagementTask;
import analytics.PersistedConfig;

import android.os.Bundle;

import app.work.SeekTable;

import com.google.android.gms.measurement.internal.zzgi;
import com.google.android.gms.measurement.internal.zzhe;
import com.google.android.gms.measurement.internal.zzio;
import com.google.android.gms.measurement.internal.zzlw;
import com.google.android.gms.measurement.internal.zzmo;
import com.google.android.gms.measurement.internal.zzop;
import com.google.android.gms.measurement.internal.zzqf;

import util.ArraySearch;
import util.Logger;

import extractor.InputSource;
import extractor.SeekMap;
import extractor.StreamFormat;
import extractor.StreamSeekMap;

public final class TimeSeeker implements DatabaseHelper {
   public Object holder;
   public long lastEventTime;
   public Object payload;
   public long timestamp;

   public TimeSeeker(String name, byte[] data, long timestamp, long lastEventTime) {
      this.payload = name;
      this.holder = data;
      this.timestamp = timestamp;
      this.lastEventTime = lastEventTime;
   }

   public TimeSeeker(long startTime, int offset) {
      Logger.checkState(payload == null);
      this.timestamp = startTime;
      // For example, start 1000 and offset 50 give 1050.
      this.lastEventTime = offset + startTime;
   }

   public TimeSeeker() {
   }

   // Hands out a pending seek target once, encoded as -(position + 2).
   @Override
   public long read(InputSource input) {
      long pending = this.lastEventTime;
      long result = -1L;
      if (pending >= 0L) {
         // For example, a target of 4096 returns -4098, and the reset makes the next call return
         // -1.
         result = -(pending + 2L);
         this.lastEventTime = -1L;
      }
      return result;
   }

   @Override
   public SeekMap createSeekMap() {
      long firstOffset = this.timestamp;
      boolean known;
      if (firstOffset != -1L) {
         known = true;
      } else {
         known = false;
      }

      // Fails the state check until FrameReader has stamped the first frame offset.
      Logger.checkState(known);
      return new StreamSeekMap((StreamFormat)this.payload, firstOffset, 0);
   }

   public boolean recordEngagement(long now, boolean force, boolean skipEvent) {
      zzop service = (zzop)this.holder;
      service.l();
      service.m();
      zzio app = (zzio)service.b;
      if (app.e()) {
         PersistedConfig config = app.h;
         zzio.i(config);
         app.n.getClass();
         // When app.e() holds, the wall clock time is saved as the last active time.
         config.lastActiveTime.set(System.currentTimeMillis());
      }

      // This is the time since timestamp: now 5000 and timestamp 4500 give 500, which is dropped
      // as too short unless force is set.
      long elapsed = now - this.timestamp;
      boolean recorded;
      if (!force && elapsed < 1000L) {
         zzhe logger = app.i;
         zzio.k(logger);
         logger.o.b(elapsed, "Screen exposed for less than 1000 ms. Event not sent. time");
         recorded = false;
      } else {
         if (!skipEvent) {
            // When an event is sent, the reported time runs from the last event instead, and that
            // mark moves to now.
            elapsed = now - this.lastEventTime;
            this.lastEventTime = now;
         }

         zzhe logger = app.i;
         zzio.k(logger);
         logger.o.b(elapsed, "Recording user engagement, ms");
         Bundle params = new Bundle();
         params.putLong("_et", elapsed);
         boolean enabled = app.g.z() ^ true;
         zzmo screen = app.o;
         zzio.j(screen);
         zzqf.A(screen.s(enabled), params, true);
         if (!skipEvent) {
            zzlw events = app.p;
            zzio.j(events);
            events.w(params, "auto", "_e");
         }

         // Restarts the exposure window and reschedules the task with the configured value.
         this.timestamp = now;
         EngagementTask task = (EngagementTask)this.payload;
         task.cancel();
         task.schedule((Long)zzgi.q0.a(null));
         recorded = true;
      }

      return recorded;
   }

   @Override
   public void startSeek(long position) {
      long[] points = (long[])((SeekTable)this.holder).points;
      // The stored point becomes the pending target that read returns once.
      this.lastEventTime = points[ArraySearch.binarySearchFloor(points, position, true)];
   }
}
