/*
 * Consumer that copies its kind into a CountryComparator's mode, and also raises modeFlagged when
 * the kind is 1; the key and the two play modes passed in are not kept.
 */
package app.ads.dispatch;

import app.event.Consumer;
import app.level.PlayMode;

public final class StateUpdater implements Consumer {
   public final int kind;

   public StateUpdater(CacheKey key, int kind, PlayMode fromMode, PlayMode toMode) {
      this.kind = kind;
   }

   @Override
   public final void invoke(Object listener) {
      CountryComparator comparator = (CountryComparator)listener;
      comparator.getClass();
      int mode = this.kind;
      // This class only sets the flag and never clears it, so it stays true after a later update
      // to another mode.
      if (mode == 1) {
         comparator.modeFlagged = true;
      }

      comparator.mode = mode;
   }
}
