package app.game3;

import com.badlogic.gdx.utils.JsonValue;

import java.util.HashMap;
import java.util.LinkedHashSet;

import app.game2.Campaign;
import app.game2.CampaignStage;
import app.game2.MilestoneState;
import app.game2.SaveableModule;

/**
 * One campaign's progress, saved as "campaign_<code>": the stars (result) of each finished stage
 * and the star milestones whose chest was claimed. The unlocked stages are the campaign's
 * starting stages plus the next stages of every finished one.
 */
public final class CampaignState extends SaveableModule {
    public final Campaign campaign;
    public final GameController controller;
    public MilestoneState progress;
    public final LinkedHashSet<CampaignStage> unlockedStages = new LinkedHashSet<>();
    /** Event to the Set of its listeners. */
    public final HashMap listeners = new HashMap();
    public final HashMap listenersByEvent = listeners;

    public CampaignState(GameController controller, Campaign campaign) {
        super(controller);
        this.controller = controller;
        this.campaign = campaign;
        this.progress = new MilestoneState(null);
    }

    @Override
    public final void load(JsonValue json) {
        progress = new MilestoneState(json);
        refresh();
    }

    /** Recomputes the unlocked stages from the stage results. */
    public final void refresh() {
        unlockedStages.clear();
        unlockedStages.addAll(campaign.startingStages);
        for (Object o : campaign.unlockRules.values()) {
            CampaignStage stage = (CampaignStage) o;
            Byte result = progress.stageResults.get(stage.code);
            if (result != null && result > 0 && stage.stages != null)
                unlockedStages.addAll(stage.stages);
        }
    }

    @Override
    public final void afterLoad() {
        ((GameController) this.session).applyRewardEffect(this);
    }

    @Override
    public final String getType() {
        return "campaign";
    }

    @Override
    public final String getSuffix() {
        return campaign.code;
    }

    /** The stars of the stage's best result, or null when it was never finished. */
    public final Byte getStars(CampaignStage stage) {
        return progress.stageResults.get(stage.code);
    }

    public final Byte getStageResult(CampaignStage stage) {
        return getStars(stage);
    }

    /** The stars of all finished stages together. */
    public final int getTotalStars() {
        int total = 0;
        for (Byte stars : progress.stageResults.values())
            total += stars;
        return total;
    }

    /** Whether every stage of the campaign has a result. */
    public final boolean isCompleted() {
        for (Object o : campaign.unlockRules.values()) {
            Byte result = progress.stageResults.get(((CampaignStage) o).code);
            if (result == null || result <= 0)
                return false;
        }
        return true;
    }

    public final void persist() {
        save();
    }

    @Override
    public final JsonValue toJson() {
        return progress.toJson();
    }

    @Override
    public final String toString() {
        return "CampaignState{campaign=" + campaign + ", progress=" + progress.toJson() + "}";
    }
}
