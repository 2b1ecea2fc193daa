/*
 * Shows a chest's rewards in a dialog. A chest with exactly one reward gets one large card with
 * title and description, and any other count gets a scrollable grid of smaller cards. A claim
 * button running a kind-1 FadeOutCallback is added only when a ResultDispatcher was given;
 * otherwise the buttons cell loses its padding.
 */
package app.ui4;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.ui.ScrollPane;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.kotcrab.vis.ui.widget.VisTable;
import com.kotcrab.vis.ui.widget.VisTextButton;

import java.util.LinkedList;

import app.dispatch.ResultDispatcher;
import app.game.AppHelper;
import app.game.UiFactory;
import app.game2.ChestReward;
import app.game2.Reward;
import app.game3.GameController;
import app.ui.BaseDialog;
import app.ui.RewardCard;

public final class RewardDialog extends BaseDialog {
    
    public final GameController   controller = GameController.getInstance();
    public final ChestReward      chest;
    public final ResultDispatcher resultDispatcher;
    public VisTextButton          claimButton;
    
    public RewardDialog(ChestReward chest, String headline, ResultDispatcher resultDispatcher) {
        super(true, headline, true, true);
        this.chest = chest;
        this.resultDispatcher = resultDispatcher;
    }

    @Override
    public final void populateContent(Table content) {
        ChestReward chest = this.chest;
        LinkedList<Reward> rewards = chest.rewards;
        GameController controller = this.controller;
        
        // Only exactly one reward takes this branch; an empty chest falls through to an empty
        // grid.
        if (rewards.size() == 1) {
            Reward reward = rewards.get(0);
            Actor card = new RewardCard(reward, reward.getTitle(), reward.describe(controller, 1), null);
            card.setScale(1.25f);
            content.add(card).size(320).pad(40);
        } else {
            Table holder = new VisTable();
            holder.defaults().space(8);
            
            // Uses 4 columns when inactive and 2 otherwise. For example, 5 rewards in 2 columns
            // give rows of 2, 2 and 1.
            int width = AppHelper.isInactive() ? 4 : 2;
            int index = 0;

            for (Reward reward : (Iterable<Reward>) chest.rewards) {
                Actor actor = RewardCard.createSimple(controller, reward);
                actor.setScale(0.75f);
                // The -40 pads shrink each 320 cell to a 240 footprint, which matches the 320 *
                // 0.75 = 240 drawn at this scale.
                holder.add(actor).size(320).pad(-40);
                index += 1;

                if (index % width  == 0) {
                    holder.row();
                }
            }
            // Caps the grid at 580 high; any taller grid scrolls inside the pane.
            content.add(new ScrollPane(holder)).maxHeight(580);
        }
        
        if (resultDispatcher != null) {
            claimButton = UiFactory.createTextButton(AppHelper.getText("CLAIM"), "btn_positive", new FadeOutCallback(this, 1));
            getButtonsTable().add(claimButton).size(136, 68);
        } else {
            getButtonsCell().pad(0);
        }
    }
}
