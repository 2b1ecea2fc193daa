/*
 * Adds one sample's count and duration to running per-key totals held in two maps on a
 * CountryComparator. The map key comes from the comparator's keyFormatter, applied to the
 * CacheKey's first action and first value.
 */
package app.ads.dispatch;

import app.model.CacheValue;
import app.level.LevelUpAction;
import app.event.Consumer;

public final class StatsRecorder implements Consumer {
   public final CacheKey key;
   public final int count;
   public final long duration;

   public StatsRecorder(CacheKey key, int count, long duration, long extraDuration) {
      this.key = key;
      this.count = count;
      this.duration = duration;
   }

   @Override
   public final void invoke(Object listener) {
      CountryComparator comparator = (CountryComparator)listener;
      comparator.getClass();
      CacheKey currentKey = this.key;
      CacheValue value = currentKey.valueA;
      // Samples without a first value are dropped, and neither total changes.
      if (value == null) {
         return;
      } else {
         LevelUpAction action = currentKey.keyA;
         String statsKey = comparator.keyFormatter.keyFor(action, value);
         Long previousDuration = (Long)comparator.durations.get(statsKey);
         Long previousCount = (Long)comparator.counts.get(statsKey);
         // A missing entry counts as 0. A first sample with duration 200 stores 200, and a later
         // one with 300 makes it 500; the count is widened to long before it is added.
         comparator.durations.put(statsKey, (previousDuration == null ? 0L : previousDuration) + this.duration);
         comparator.counts.put(statsKey, (previousCount == null ? 0L : previousCount) + (long)this.count);
      }
   }
}
