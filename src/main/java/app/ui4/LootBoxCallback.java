/*
 * Continuations for LootBoxWindow requests, picked by kind: 0 collects the chest, 1 rebuilds the
 * window with fresh availability, 2 handles a video result, and 3 shows the collected reward.
 */
package app.ui4;

import app.game.AppHelper;
import app.game.UiFactory;
import app.game2.ChestReward;
import app.game2.Resource;
import app.game3.GameController;
import app.progression.ThrowingConsumer;

import java.util.HashMap;

public final class LootBoxCallback implements ThrowingConsumer {
   public final int kind;
   public final LootBoxWindow target;

   public LootBoxCallback(LootBoxWindow target, int kind) {
      this.kind = kind;
      this.target = target;
   }

   @Override
   public final void accept(Object value) {
      switch (this.kind) {
         case 0:
            LootBoxWindow collectWindow = this.target;
            LootBoxCallback onCollected = new LootBoxCallback(collectWindow, 3);
            collectWindow.game.collectBuild(collectWindow.chestType, onCollected);
            return;
         case 1:
            LootBoxWindow refreshWindow = this.target;
            // After a speed-up the available time may already have passed, and then the window
            // switches to the claim layout.
            refreshWindow.rebuild2(refreshWindow.chest.availableTime <= AppHelper.getServerTime());
            return;
         case 2:
            Boolean watched = (Boolean)value;
            LootBoxWindow videoWindow = this.target;
            // Only a watched video triggers the speed-up; a false result leaves the window
            // unchanged.
            if (watched) {
               Resource video = Resource.video;
               LootBoxCallback onSpedUp = new LootBoxCallback(videoWindow, 1);
               videoWindow.game.speedUpConstruction(videoWindow.chestType, video, onSpedUp);
            }

            return;
         default:
            ChestReward reward = (ChestReward)value;
            LootBoxWindow window = this.target;
            // The window fades out even for a null or empty reward; the claim screen appears only
            // for a non-empty one, described at scale 1.0 under "reward".
            window.fadeOut();
            if (reward != null && !reward.isEmpty()) {
               HashMap params = new HashMap();
               GameController game = window.game;
               params.put("reward", reward.describe(game, 1.0F));
               UiFactory.showRewardClaim(game, reward, "LOOT_BOX_REWARD", params, null);
               return;
            }
      }
   }
}
