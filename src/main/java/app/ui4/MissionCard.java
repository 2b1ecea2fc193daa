/*
 * Abstract card for one mission goal, showing a description, a progress bar, reward cards with a
 * claim button, and an icon. The icon's frame is picked by the reset schedule's code and replaced
 * by the grade region when the atlas has one. The constructor casts this to RewardClaimRow both
 * for the claim action and for the dispatcher, so the concrete card must be a RewardClaimRow.
 * Subclasses implement updateUI(), and claimState decides in stageChanged() whether the card
 * listens to its statistic through claimHandle.
 */
package app.ui4;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.kotcrab.vis.ui.widget.VisLabel;
import com.kotcrab.vis.ui.widget.VisTable;
import com.kotcrab.vis.ui.widget.VisTextButton;

import app.game.UiFactory;
import app.game2.Reward;
import app.game2.StatisticGoal;
import app.replay.ActionDispatcher;
import app.ui.ProgressBar2;
import app.ui.RewardCard;
import app.ui.ScaledDrawableImage;
import game.statistic.Statistic;

public abstract class MissionCard extends VisTable {
    
    public final MissionRewardPanel owner;
    public final VisTextButton      claimButton;
    public final StatisticGoal      campaignData;
    public final Statistic          missionModel;
    public final ProgressBar2       rewardRow;
    public final ActionDispatcher   claimHandle;
    /**
     * A value of 1 makes ClaimAction run the mission's workplace action, and any other value makes
     * it claim. A non-zero value keeps the statistic listener while the card is on a stage.
     */
    public int                      claimState;
    
    public MissionCard(MissionRewardPanel owner, StatisticGoal missionGoal) {
        this.owner = owner;
        background("bg_content@01");
        this.campaignData = missionGoal;
        this.missionModel = missionGoal.statistics;
        // Throws ClassCastException if the concrete card is not a RewardClaimRow.
        this.claimHandle = new ActionDispatcher((RewardClaimRow) this, 4);
        
        VisTable t3 = new VisTable();
        t3.defaults().space(4);
        
        Label description = new VisLabel(missionModel.describe(missionGoal.goal), "m-b-medium", Color.YELLOW);
        
        description.setWrap(true);
        
        rewardRow = new ProgressBar2();
        
        t3.add(description).growX().expandY().top().row();
        t3.add(rewardRow).pad(-2).growX().height(35).row();
        
        // The button starts with empty text and runs a kind-0 ClaimAction for this row.
        claimButton = UiFactory.createTextButton("", "btn_positive", new ClaimAction((RewardClaimRow) this, 0));
        claimButton.setName("claimButton");
        VisTable rewards = new VisTable();
        rewards.pad(8);
        rewards.defaults().space(8);
        
        for (Reward i : (Iterable<Reward>) missionGoal.reward.rewards) {
            Actor actor = RewardCard.create(owner.controller, i);
            actor.setScale(0.5f);
            // Scale does not shrink layout size. The negative pads cut each 240 by 260 cell's
            // footprint to 116 by 130, about the half-size card that is drawn.
            rewards.add(actor).size(240, 260).pad(-65, -62, -65, -62);
        }
        
        rewards.add(claimButton).width(120).bottom();
        
        // The frame region name is built from the mission's reset schedule code and serves as the
        // default drawable.
        Image icon = new ScaledDrawableImage(null,
            new TextureRegionDrawable(owner.atlas.findRegion("mission_frame@" + missionModel.resetSchedule.code)));
        
        // The result of formatGrade(null) is used as a region name. When the atlas has no such
        // region, findRegion returns null and the schedule frame stays.
        String replot = missionModel.formatGrade(null);
        TextureAtlas.AtlasRegion region = owner.atlas.findRegion(replot);
        
        if (region != null) {
            icon.setDrawable(new TextureRegionDrawable(region));
        }
        
        Table content = new VisTable().background("bg_inner_head@01");
        content.pad(12).defaults().space(12);
        content.add(icon).size(120).pad(4, 4, 4, 8);
        content.add(t3).grow();
        add(content).pad(2).grow();
        add(rewards).fill();
        // the first updateUI() runs at the end of RewardClaimRow's constructor, once its fields are set
    }
    
    @Override
    public final void stageChanged() {
        super.stageChanged();
        MissionRewardPanel owner = this.owner;
        // Removing first keeps the listener registered at most once. It is re-added only while
        // on a stage and claimState is non-zero.
        owner.controller.removeListener(missionModel, this.claimHandle);
        
        if (this.claimState != 0 && getStage() != null) {
            owner.controller.addListener(missionModel, this.claimHandle);
        }
        
    }
    
    public abstract void updateUI();
}
