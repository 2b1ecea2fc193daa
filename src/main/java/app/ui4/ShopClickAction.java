/*
 * Click handler for the shop panel, chosen by mode. Mode 0 opens the refresh confirmation dialog.
 * Any other mode builds a "buy all" offer from the panel's timed stock. Items that canClaimAll or
 * canMeetRequirements accept are skipped, and the costs of the remaining items are summed per
 * resource. Their base, bonus and first-purchase rewards go into three separate packs. The offer
 * dialog opens only when the inventory can afford the summed cost.
 */
package app.ui4;

import app.game.AppHelper;
import app.game.ResultHandler;
import app.game2.ChestReward;
import app.game2.Rarity;
import app.game2.Resource;
import app.game2.ShopItem;
import app.game2.TimedStock;
import app.progression.ThrowingRunnable;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.Map;

public final class ShopClickAction implements ThrowingRunnable {
  public final int mode;
  public final ShopItemPanel owner;

  public ShopClickAction(ShopItemPanel owner, int mode) {
    this.mode = mode;
    this.owner = owner;
  }

  @Override
  public final void call() {
    switch (this.mode) {
      case 0: {
        ShopItemPanel self = this.owner;

        AppHelper.showDialog(new RefreshDialog(self, AppHelper.getText("ALERT")));
        break;
      }
      default: {
        ShopItemPanel self = this.owner;
        TimedStock dealerSales = self.product;
        // With no stock, or an empty item list, nothing is shown.
        if (dealerSales == null || dealerSales.items.isEmpty()) {
          break;
        }

        ArrayList replacedItems = new ArrayList();
        HashMap purchaseTotal = new HashMap();
        ChestReward boundlessPack = new ChestReward(Rarity.common,
            new LinkedList());
        ChestReward cancellorPack = new ChestReward(Rarity.common,
            new LinkedList());

        ChestReward lockedClaims = new ChestReward(Rarity.common,
            new LinkedList());

        Iterator itemIterator = dealerSales.items.iterator();
        ShopPanel boundlessContract;
        while (true) {
          boolean hasNext = itemIterator.hasNext();
          // Assigned before the exit test so it still holds self.owner after the loop, where the
          // affordability check uses it.
          boundlessContract = self.owner;
          if (!hasNext) {
            break;
          }

          ShopItem item = (ShopItem) itemIterator.next();
          // Items whose reward the wallet has no room for, or for which canMeetRequirements returns
          // true, are left out of the purchase.
          if (boundlessContract.inventory.canClaimAll(item.reward)) {
            continue;
          }

          if (boundlessContract.tracker.canMeetRequirements(item.reward)) {
            continue;
          }

          replacedItems.add(item);

          // Sum the cost of every replaced item per resource
          Iterator costIterator = item.cost.entrySet().iterator();
          while (costIterator.hasNext()) {
            Map.Entry e = (Map.Entry) costIterator.next();
            Resource resource = (Resource) e.getKey();
            Integer total = (Integer) purchaseTotal.get(resource);
            int previous = total == null ? 0 : total.intValue();
            // For example, two kept items costing 100 and 50 of the same resource leave a total of
            // 150 for that resource.
            purchaseTotal.put(resource, ((Integer) e.getValue()).intValue() + previous);
          }

          // Base rewards of every kept item accumulate in lockedClaims, which is also passed to
          // the result handler.
          lockedClaims.addAllRewards(item.reward.rewards);

          if (item.bonusReward != null) {
            cancellorPack.addAllRewards(item.bonusReward.rewards);
          }

          // First-purchase rewards are added only for items whose purchase count is still 0.
          if (item.firstPurchaseReward != null
              && boundlessContract.cache.getPurchaseCount(item) == 0) {
            boundlessPack.addAllRewards(item.firstPurchaseReward.rewards);
          }
        }

        if (!boundlessContract.inventory.canAffordAll(purchaseTotal, 1)) {
          break;
        }

        // The handler receives the kept items and their base rewards, with code 9.
        ResultHandler l
            = new ResultHandler(self, lockedClaims, replacedItems, self.provider, 9);

        String title = AppHelper.getText("SHOP_PANEL.ALL_ITEMS");
        boolean upgrades = false;
        ShopPanel2 panel = new ShopPanel2(null, title, purchaseTotal, boundlessPack,
            cancellorPack, lockedClaims, upgrades, boundlessContract.inventory, l);

        AppHelper.showDialog(panel);
      }
    }
  }
}
