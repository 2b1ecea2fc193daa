/*
 * Kinds of resource a player can hold, each with a rarity, a spawn weight and flags for single use
 * and spending. Class initialisation builds a weighted pool and the list of resources whose weight
 * is positive. Static helpers merge and count tallies held in maps and parse them from JSON
 * sections.
 */
package app.game2;

import app.locale.Localizer;
import com.badlogic.gdx.utils.JsonValue;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.Map;

public enum Resource {
  chip(Rarity.common, 3, false, true),
  cash(Rarity.legendary, 1, false, true),
  trophy(Rarity.rare, 0, false, false),
  card(null, 2, true, false),
  money(Rarity.legendary, 0, false, true),
  woodenSpin(Rarity.rare, 0, false, false),
  goldenSpin(Rarity.epic, 0, false, false),
  video(Rarity.legendary, 0, false, false);

  public final Rarity rarity;
  public final int weight;
  public final boolean singleUse;
  public final boolean spendable;
  /**
   * Mutable but stored on the enum constant itself, so each value is shared by every user of that
   * constant in the process.
   */
  public long cooldown;
  public long timestamp;
  /**
   * Holds chip three times, card twice and cash once, six entries in all, so a uniform pick gives
   * chip with odds of 3 in 6.
   */
  public static final ArrayList pool = new ArrayList();
  /**
   * Ends up as chip, cash and card, in declaration order.
   */
  public static final LinkedList spawnable = new LinkedList();

  // Each resource appears in the pool as many times as its weight.
  static {
    for (Resource r : values()) {
      if (r.weight > 0) {
        spawnable.add(r);
      }
      for (int i = 0; i < r.weight; i++) {
        pool.add(r);
      }
    }
    pool.trimToSize();
  }

  private Resource(Rarity rarity, int weight, boolean singleUse, boolean spendable) {
    this.rarity = rarity;
    this.weight = weight;
    this.singleUse = singleUse;
    this.spendable = spendable;
  }

  /**
   * Adds each count from items into wallet, treating an absent wallet entry as 0: {chip=2} plus
   * {chip=3, cash=1} becomes {chip=5, cash=1}. All values must be Integers.
   */
  public static final void addCounts(HashMap wallet, HashMap items) {
    Iterator iterator = items.entrySet().iterator();

    while (iterator.hasNext()) {
      Map.Entry entry = (Map.Entry) iterator.next();
      Resource r = (Resource) entry.getKey();
      Integer current = (Integer) wallet.get(r);
      int count = current == null ? 0 : current.intValue();

      wallet.put(r, ((Integer) entry.getValue()).intValue() + count);
    }
  }

  /**
   * Returns the first entry, in insertion order, whose resource is spendable (chip, cash or
   * money), or null if there is none.
   */
  public static Map.Entry findSpendable(LinkedHashMap resources) {
    Map.Entry result = null;
    Iterator iterator = resources.entrySet().iterator();

    while (iterator.hasNext()) {
      Map.Entry element = (Map.Entry) iterator.next();
      if (((Resource) element.getKey()).spendable) {
        result = element;
        break;
      }
    }

    return result;
  }

  /**
   * A linear scan by identity; a resource that is absent counts as 0.
   */
  public static final int countOf(LinkedHashMap wallet, Resource item) {
    Iterator iterator = wallet.entrySet().iterator();

    while (iterator.hasNext()) {
      Map.Entry entry = (Map.Entry) iterator.next();
      if (entry.getKey() == item) {
        return (Integer) entry.getValue();
      }
    }

    return 0;
  }

  /**
   * Repeated names are summed, so chip 2 followed by chip 3 gives chip=5. Null or empty input
   * gives null rather than an empty map, and a name that is not a constant makes valueOf throw
   * IllegalArgumentException.
   */
  public static final LinkedHashMap parseCounts(JsonValue inventory) {
    if (inventory != null && !inventory.isEmpty()) {
      LinkedHashMap result = new LinkedHashMap();
      Iterator iterator = inventory.iterator();

      while (iterator.hasNext()) {
        JsonValue entry = (JsonValue) iterator.next();
        Resource inv = Resource.valueOf(entry.name);
        Integer count = (Integer) result.get(inv);
        if (count == null) {
          count = 0;
        }

        result.put(inv, entry.asInt() + count.intValue());
      }

      return result;
    } else {
      return null;
    }
  }

  /**
   * Null data gives null; otherwise the named section is handed to parseCounts, which also returns
   * null when that section is absent.
   */
  public static final LinkedHashMap parseCountsAt(JsonValue data, String key) {
    if (data == null) {
      return null;
    } else {
      return parseCounts(data.get(key));
    }
  }

  public final String getLocalizedName() {
    return Localizer.translate("RESOURCE_NAME.", this.name());
  }
}
