/*
 * A dialog that lists an online bonus chest's rewards as cards, with the count of bonuses
 * remaining and claim buttons. populateContent builds all of it. The claim buttons hand off to
 * RewardCallback, which claims the bonus and then fades this dialog out.
 */
package app.ui;

import app.dispatch.TextFormat;
import app.game.AppHelper;
import app.game.UiFactory;
import app.game2.ChestReward;
import app.game2.GameData;
import app.game2.Reward;
import app.game3.GameController;
import app.ui4.ChestProgressButton;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.kotcrab.vis.ui.widget.VisLabel;
import com.kotcrab.vis.ui.widget.VisTable;

import java.util.List;

public final class RewardDialog extends BaseDialog {
   public final ChestProgressButton game;
   public final ChestReward rewards;

   public RewardDialog(ChestProgressButton button, String title, ChestReward rewards) {
      super(title, true);
      this.game = button;
      this.rewards = rewards;
   }

   public final void populateContent(Table table) {
      table.pad(16.0F);
      List rewardList = this.rewards.rewards;
      ChestProgressButton button = this.game;
      Table rewardTable = new VisTable();
      rewardTable = rewardTable.pad(8.0F);
      rewardTable.defaults().space(8.0F, 32.0F, 8.0F, 32.0F).uniform();

      int column = 0;

      // Five rewards per row
      for(Object item : rewardList) {
         Reward reward = (Reward)item;
         GameController controller = button.game;
         // Only rewards whose isRandom returns true for the controller get a card. Others are
         // skipped and don't advance the column count.
         if (reward.isRandom(controller)) {
            Actor actor = RewardCard.createSimple(controller, reward);
            actor.setScale(0.75F);
            // Scaling doesn't change layout size, so the -40 pad pulls the 320-unit cells together
            // around the smaller cards.
            rewardTable.add(actor).size(320.0F).pad(-40.0F);
            ++column;
            if (column >= 5) {
               rewardTable.row();
               column = 0;
            }
         }
      }

      table.add(rewardTable).grow().row();
      // The remaining count is the bonus list size minus the absolute current index. For example,
      // 6 bonuses at index 2 leaves 4.
      int remaining = GameData.onlineBonuses.size() - Math.abs(button.bonus.bonusData.onlineBonusIndex);
      VisLabel remainLabel = new VisLabel(TextFormat.replacePlaceholder(AppHelper.getText("ONLINE_BONUS_REWARD.REMAIN"), "$remain$", String.valueOf(remaining)), "b-medium");
      remainLabel.setAlignment(1);
      table.add(remainLabel).padTop(8.0F).growX().row();
      this.getButtonsTable().defaults().minWidth(180.0F).height(68.0F);
      // The claim buttons get a mode 0 callback, which starts the claim chain.
      UiFactory.addClaimButtons(this.getButtonsTable(), new RewardCallback(this, 0));
   }
}
