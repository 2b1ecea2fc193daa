/*
 * Indexes analytics events by their key, keeping the order in which the given set iterates them,
 * and remembers the first entry for getFirstLabel. Equality and hashing depend only on the long
 * key, not on the events held.
 */
package app.ui4;

import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Objects;
import java.util.Set;

public final class TargetSet {
  public final LinkedHashMap byNumber = new LinkedHashMap();
  public final long key;
  public final AnalyticsEvent first;

  public TargetSet(long key, java.util.Set set) {
    this.key = key;
    if (set != null) {
      Iterator it = set.iterator();
      while (it.hasNext()) {
        AnalyticsEvent e = (AnalyticsEvent) it.next();
        // A repeated key replaces the stored event but keeps that key's original position, so
        // first may be the later event.
        TargetSet.this.byNumber.put(e.key, e);
      }
    }
    this.first = this.byNumber.isEmpty()
        ? null
        : (AnalyticsEvent) this.byNumber.values().iterator().next();
  }

  /**
   * Returns null when no event has that key.
   */
  public final AnalyticsEvent findByNumber(long number) {
    return (AnalyticsEvent) this.byNumber.get(number);
  }

  public final String getFirstLabel() {
    AnalyticsEvent f = this.first;
    return f == null ? null : f.label;
  }

  @Override
  public final boolean equals(Object obj) {
    boolean result;
    if (this == obj) {
      result = true;
      return result;
    }
    if (obj != null) {
      Class type = obj.getClass();
      // Two sets with the same key are equal even when their events differ, which matches hashCode
      // using only the key.
      if (TargetSet.class == type) {
        TargetSet other = (TargetSet) obj;
        TargetSet self = this;
        if (self.key != other.key) {
          return false;
        }
        return true;
      }
    }
    return false;
  }

  @Override
  public final int hashCode() {
    return Objects.hash(this.key);
  }
}
