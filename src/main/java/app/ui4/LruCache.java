/*
 * LinkedHashMap that drops its eldest entry whenever an insert brings the size to 30, so it holds
 * at most 29 entries.
 */
package app.ui4;

import java.util.LinkedHashMap;
import java.util.Map;

public final class LruCache extends LinkedHashMap {

  @SuppressWarnings("rawtypes")
  @Override
  public final boolean removeEldestEntry(Map.Entry var1) {
    if (this.size() >= 30) {
      return true;
    }

      return false;
  }
}
