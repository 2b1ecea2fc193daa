/*
 * Immutable key made of ten public fields: two timed entries, each with an action, a count and a
 * value, plus two sizes. Equality and hash both cover all ten fields. equals checks the six
 * primitive fields first and only then the four object fields, and hashCode mixes the same ten
 * values in a fixed order.
 */
package app.ads.dispatch;

import app.model.CacheValue;
import app.level.LevelUpAction;
import util.ArraySearch;

import java.util.Arrays;

public final class CacheKey {
   public final long time;
   public final LevelUpAction keyA;
   public final int countA;
   public final CacheValue valueA;
   public final long timeB;
   public final LevelUpAction keyB;
   public final int countB;
   public final CacheValue valueB;
   public final long sizeA;
   public final long sizeB;

   public CacheKey(long time, LevelUpAction keyA, int countA, CacheValue valueA, long timeB, LevelUpAction keyB, int countB, CacheValue valueB, long sizeA, long sizeB) {
      this.time = time;
      this.keyA = keyA;
      this.countA = countA;
      this.valueA = valueA;
      this.timeB = timeB;
      this.keyB = keyB;
      this.countB = countB;
      this.valueB = valueB;
      this.sizeA = sizeA;
      this.sizeB = sizeB;
   }

   @Override
   public final boolean equals(Object other) {
      boolean result = true;
      if (this == other) {
         return true;
      }

      if (other != null) {
         Class otherClass = other.getClass();
         // Uses an exact-class check rather than instanceof; with the class final, this rejects
         // only null and other types. The primitives are compared first, so a mismatch there skips
         // all four object comparisons.
         if (CacheKey.class == otherClass) {
            CacheKey key = (CacheKey)other;
            // Object fields go through ArraySearch.areEqual, so two null fields count as equal.
            return this.time != key.time || this.countA != key.countA || this.timeB != key.timeB || this.countB != key.countB || this.sizeA != key.sizeA || this.sizeB != key.sizeB ? false : (!ArraySearch.areEqual(this.keyA, key.keyA) ? false : (!ArraySearch.areEqual(this.valueA, key.valueA) ? false : (!ArraySearch.areEqual(this.keyB, key.keyB) ? false : (ArraySearch.areEqual(this.valueB, key.valueB) ? result : false))));
         }
      }

      return false;
   }

   @Override
   public final int hashCode() {
      // Each primitive is boxed so Arrays.hashCode can combine all ten values in this fixed order;
      // a null field contributes 0.
      Object[] values = new Object[]{this.time, this.keyA, this.countA, this.valueA, this.timeB, this.keyB, this.countB, this.valueB, this.sizeA, this.sizeB};
      int hash = Arrays.hashCode(values);
      return hash;
   }
}
