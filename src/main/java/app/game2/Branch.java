/*
 * Shop node inside a schedule tree, carrying a level map, a list of children and its depth. Both
 * item lookup and refresh go through the session's shop module: lookup searches the stock that
 * module holds for this branch, and refresh asks it to fetch that stock and report through the
 * callback.
 */
package app.game2;

import app.game3.GameController;
import app.progression.ThrowingConsumer;

import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.LinkedList;

public final class Branch extends Shop {
  public final Schedule owner;
  public final LinkedHashMap levels;
  public final LinkedList children;
  public final int depth;

  public Branch(
      String code,
      HashSet sellingResources,
      HashSet acceptResources,
      Schedule owner,
      LinkedHashMap levels,
      LinkedList children,
      int depth) {
    super(code, sellingResources, acceptResources);
    this.owner = owner;
    this.levels = levels;
    this.children = children;
    this.depth = depth;
  }

  @Override
  public final ShopItem getItem(GameSession session, String itemCode) {
    ShopItem result = null;

    // The session must be a GameController; stock is looked up by this shop instance.
    TimedStock settledBy =
        (TimedStock) ((GameController) session).shop.inventory.get(this);

    // No stock held for this branch and no item with the code both give null; when several items
    // share the code, the first one wins.
    if (settledBy != null) {
      Iterator iter = settledBy.items.iterator();
      while (iter.hasNext()) {
        ShopItem element = (ShopItem) iter.next();
        if (element.code.equals(itemCode)) {
          result = element;
          break;
        }
      }
    }

    return result;
  }

  @Override
  public final void refresh(GameSession session, ThrowingConsumer callback) {
    ((GameController) session).shop.fetchInventory(this, callback);
  }
}
