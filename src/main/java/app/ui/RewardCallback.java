/*
 * A two-step callback for RewardDialog's claim buttons. Mode 0 takes the chosen Boolean and asks
 * the game to claim the online bonus, handing over a mode 1 callback. Mode 1 takes the resulting
 * ChestReward, shows it when it isn't empty, and fades the dialog out either way.
 */
package app.ui;

import app.game.UiFactory;
import app.game2.ChestReward;
import app.progression.ThrowingConsumer;

import java.util.HashMap;

public final class RewardCallback implements ThrowingConsumer {
   public final int mode;
   public final RewardDialog dialog;

   public RewardCallback(RewardDialog dialog, int mode) {
      this.mode = mode;
      this.dialog = dialog;
   }

   public final void accept(Object value) {
      switch(this.mode) {
      case 0: {
         Boolean selected = (Boolean)value;
         RewardDialog rewardDialog = this.dialog;
         rewardDialog.game.game.claimOnlineBonus(selected, new RewardCallback(rewardDialog, 1));
         break;
      }
      default: {
         ChestReward reward = (ChestReward)value;
         RewardDialog rewardDialog = this.dialog;
         // A null or empty reward skips the claim screen but still closes the dialog.
         if (reward != null && !reward.isEmpty()) {
            UiFactory.showRewardClaim(rewardDialog.game.game, reward, "ONLINE_REWARD", new HashMap<>(), null);
         }

         rewardDialog.fadeOut();
      }
      }

   }
}
