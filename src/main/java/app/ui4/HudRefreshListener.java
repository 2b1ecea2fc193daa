/*
 * Updates home-screen notice markers when the game controller reports a state change, with kind
 * picking the marker: mail from the unread count, a posted DispatchTask, quest, shop, cue depot,
 * or inventory. Kinds 2 and 3 run the same quest refresh. The shop case clears its notice and then
 * asks friendData for the inventory of each Branch shop, and each reply through FlagUpdateCallback
 * overwrites the flag with that branch's result.
 */
package app.ui4;

import app.ads.dispatch.DispatchTask;
import app.game.AppHelper;
import app.game2.Branch;
import app.game2.Cue;
import app.game2.CueData;
import app.game2.GameSession;
import app.game2.Shop;
import app.game2.StateHandler;
import app.game3.DepotData;
import app.game3.GameController;
import app.game3.TowerRecord;

import java.util.Iterator;

public final class HudRefreshListener implements StateHandler {
   public final int kind;
   public final HomeScreen target;

   public HudRefreshListener(HomeScreen target, int kind) {
      this.kind = kind;
      this.target = target;
   }

   @Override
   public final void invoke(GameSession session, Object source, Object event, Object value, Object extra) {
      HomeScreen screen;
      switch (this.kind) {
         case 0:
            screen = this.target;
            screen.setNoticeIcon(screen.mailButton, screen.profileData.data.pmUnreadCount > 0);
            return;
         case 1:
            screen = this.target;
            AppHelper.postToMain(new DispatchTask(screen, 14));
            return;
         case 2:
            this.target.refreshQuestNotice();
            return;
         case 3:
            this.target.refreshQuestNotice();
            return;
         case 4:
            screen = this.target;
            // Cleared first, so the notice stays off when no Branch shop exists.
            screen.setNoticeByKey("shop", false);
            Iterator shops = Shop.getAll().iterator();

            while (shops.hasNext()) {
               Shop shop = (Shop)shops.next();
               if (shop instanceof Branch) {
                  Branch branch = (Branch)shop;
                  FlagUpdateCallback callback = new FlagUpdateCallback(screen, 0);
                  screen.friendData.fetchInventory(branch, callback);
               }
            }

            return;
         case 5:
            screen = this.target;
            DepotData depot = screen.depotData;
            TowerRecord wallet = ((GameController)depot.session).wallet;
            Iterator cues = Cue.registry.values().iterator();

            // The loop ends at the first cue whose depot data exists and meets its requirements
            // against the controller's wallet; the notice is on only if such a cue was found.
            while (true) {
               Cue available;
               if (cues.hasNext()) {
                  CueData cueData = depot.getCueData((Cue)cues.next());
                  if (cueData == null || !cueData.meetsRequirements(wallet)) {
                     continue;
                  }

                  available = cueData.cueType;
               } else {
                  available = null;
               }

               screen.setNoticeByKey("cue_depot", available != null);
               return;
            }
         default:
            screen = this.target;
            // XOR with true negates the test, so the notice is on when the event data holds at
            // least one item.
            screen.setNoticeByKey("inventory", screen.eventData.items.values().isEmpty() ^ true);
      }
   }
}
