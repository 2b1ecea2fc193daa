/*
 * Shows the rewards for one star milestone of a campaign. The title has the milestone number
 * filled in, and the content shows reward cards from the chest stored at that milestone. Claim
 * buttons appear only when the milestone is unclaimed and the campaign's total stars reach it.
 */
package app.ui4;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.kotcrab.vis.ui.widget.VisTable;

import app.dispatch.TextFormat;
import app.game.AppHelper;
import app.game.UiFactory;
import app.game2.ChestReward;
import app.game2.Reward;
import app.game3.CampaignState;
import app.replay.ActionCallback2;
import app.ui.BaseDialog;
import app.ui.RewardCard;

public final class MilestoneDialog extends BaseDialog {
    
    public final CampaignState   milestoneSource;
    public final int             milestone;

    public MilestoneDialog(CampaignState milestoneSource, int milestone) {
        // The "$amount$" placeholder in the localized title is replaced with the milestone number.
        super(true, TextFormat.format(AppHelper.getText("MILESTONE_REWARD"), "$amount$", String.valueOf(milestone)),
            false, true);

        this.milestoneSource = milestoneSource;
        this.milestone = milestone;
    }
    
    @Override
    public final void populateContent(Table content) {
        getButtonsCell().pad(0);
        
        Table actor = new VisTable().pad(8);
        actor.defaults().space(8, 32, 8, 32).uniform();
        
        CampaignState trackerModel = milestoneSource;
        int milestone = this.milestone;
        // Rewards are looked up by milestone number. With no chest the grid stays empty, but the
        // cell is still sized by its minimum width and height.
        ChestReward chest = (ChestReward) trackerModel.campaign.rewards.get(milestone);
        
        if (chest != null) {
            int index = 0;
            
            for (int i = 0, n = chest.rewards.size(); i < n; i += 1) {
                Reward reward = (Reward) chest.rewards.get(i);
                // Only rewards whose isRandom(session) is true are shown, and index counts only
                // those.
                if (!reward.isRandom(trackerModel.session)) continue;
                Actor actor2 = RewardCard.createSimple(trackerModel.session, reward);
                actor2.setScale(0.75f);
                // Scaling does not change layout size. The -40 pads shrink each 300 cell to a 220
                // footprint, close to the 225 drawn at 0.75 scale.
                actor.add(actor2).size(300).pad(-40);
                index += 1;
                
                // Starts a new row after every fifth shown card, so 7 cards give rows of 5 and 2.
                if (index >= 5) {
                    actor.row();
                    index = 0;
                }
            }
        }
        
        content.add(actor).minWidth(600).minHeight(280);
        
        // For milestone 10, an unclaimed milestone with 12 total stars shows the buttons, while 9
        // stars or an earlier claim shows none.
        if (!trackerModel.progress.claimedMilestones.contains(milestone) && trackerModel.getTotalStars() >= milestone) {
            getButtonsTable().defaults().minWidth(180).height(68);
            UiFactory.addClaimButtons(getButtonsTable(), new ActionCallback2(this, 29));
            Actor button = getButtonsTable().findActor("claimButton");
            
            // findActor returns null when the added buttons include none named "claimButton"; in
            // that case no rename happens.
            if (button != null) {
                button.setName("milestone.claimButton");
            }
        }
    }
}
