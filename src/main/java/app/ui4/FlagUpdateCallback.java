/*
 * Turns an asynchronous result into a home-screen notice flag, picked by kind: kind 0 sets "shop"
 * from a TimedStock, and any other kind sets "quest" from a Boolean.
 */
package app.ui4;

import app.game2.TimedStock;

public final class FlagUpdateCallback implements app.progression.ThrowingConsumer {
   public final int kind;
   public final HomeScreen target;

   public FlagUpdateCallback(HomeScreen target, int kind) {
      this.kind = kind;
      this.target = target;
   }

   @Override
   public final void accept(Object value) {
      switch (this.kind) {
         case 0:
            TimedStock stock = (TimedStock)value;
            HomeScreen shopScreen = this.target;
            boolean hasItems = false;
            // A null stock, or one with no items, turns the shop notice off.
            if (stock != null) {
               if (!stock.items.isEmpty()) {
                  hasItems = true;
               }
            }

            shopScreen.setNoticeByKey("shop", hasItems);
            return;
         default:
            Boolean flag = (Boolean)value;
            HomeScreen questScreen = this.target;
            questScreen.setNoticeByKey("quest", flag);
      }
   }
}
