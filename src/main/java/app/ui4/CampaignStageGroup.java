/*
 * Lays out one badge button per unlocked stage of a campaign in a grid and shows the stars earned
 * on each. The constructor reads the campaign's state from the controller, creates each badge,
 * wires its click to a MatchLauncher and adds star images for the stored count. layout() places
 * the badges in a grid whose shape depends on AppHelper.isInactive(), and it reruns whenever the
 * group moves or is resized. dispose() releases the registry and detaches every badge.
 */
package app.ui4;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.Disposable;
import com.kotcrab.vis.ui.widget.VisImage;

import java.util.LinkedHashMap;
import java.util.LinkedList;

import app.dispatch.DisposableRegistry;
import app.game.AppHelper;
import app.game2.Campaign;
import app.game2.CampaignStage;
import app.game3.CampaignState;
import app.game3.GameController;
import app.progression.MatchLauncher;

public final class CampaignStageGroup extends Group implements Disposable {
    
    public final DisposableRegistry             disposables = new DisposableRegistry();
    public final PracticeScreen                 campaign;
    public final Campaign                       campaignData;
    /**
     * The map's insertion order fixes the grid order used by layout(), and a stage listed twice
     * reuses its existing badge.
     */
    public final LinkedHashMap<CampaignStage, LevelBadgeButton> stageActors = new LinkedHashMap<>();
    public final CampaignState                  stageModel;
    
    public CampaignStageGroup(GameController controller, PracticeScreen campaign, Campaign campaignData) {
        
        this.campaign = campaign;
        this.campaignData = campaignData;
        this.stageModel = controller.getCampaignState(campaignData);
        
        for (CampaignStage stageData : stageModel.unlockedStages) {
            LevelBadgeButton button = stageActors.get(stageData);
            
            if (button == null) {
                button = new LevelBadgeButton(stageData);
                button.setName(new StringBuilder("campaign.stage").append(campaignData.code).append(".").append(stageData.code).toString());
                AppHelper.addClickAction(button, new MatchLauncher(campaign, campaignData, stageData), false);
                stageActors.put(stageData, button);
                addActor(button);
            }
            
            // A stage with no stored star count is treated as having zero stars.
            Byte stars = stageModel.getStars(stageData);
            
            if (stars == null) {
                stars = 0;
            }
            
            // Skips the rebuild when the badge already shows this count.
            if (button.level == stars) continue;
            
            button.level = stars;
            StarRating starRating = button.stars;
            
            // Removes the star images added earlier, so a new count does not stack stars on top of
            // the old ones.
            if (starRating.queue != null) {
                for (Actor actor2 : (Iterable<Actor>) starRating.queue) {
                    actor2.remove();
                }
            }
            
            starRating.queue = new LinkedList<Actor>();
            
            // Adds one star image per earned star, capped at starCount and centered on that slot's
            // indicator. For example, 2 stars with starCount 3 fills slots 0 and 1.
            for (int k = 0; k < starRating.starCount; k++) {
                if (stars <= k) break;
                Actor indicator = starRating.stars.get(k);
                Actor star = new VisImage("icon_star");
                star.setOrigin(Align.center);
                star.setPosition(indicator.getX() + indicator.getWidth() / 2f,
                    indicator.getY() + indicator.getHeight() / 2f, Align.center);
                starRating.addActor(star);
                starRating.queue.add(star);
            }

        }
        
    }
    
    @Override
    public final void dispose() {
        disposables.dispose();
        
        for (LevelBadgeButton button : stageActors.values()) {
            button.remove();
        }
    }
    
    public final void layout() {
        // The grid is 7 by 3 when inactive and 4 by 6 otherwise. Rows only sets the vertical
        // offset, so badges past the last row keep stacking downward.
        int columns = AppHelper.isInactive() ? 7 : 4;
        int rows = AppHelper.isInactive() ? 3 : 6;
        int size = 160;
        int index = 0;
        float width = (getWidth() / columns);
        for (LevelBadgeButton actor : stageActors.values()) {
            int col = index % columns;
            int row = index / columns;
            // Positions are centered on x = 0. With 4 columns and width 100, column 0 gets x = (0
            // - 2 + 0.5) * 100 = -150 and column 3 gets 150. With 6 rows, row 0 gets y = (3 - 0.5)
            // * 160 - 120 = 280.
            actor.setPosition((col - columns / 2f + 0.5f) * width, (rows / 2f - row - 0.5f)  * size - (AppHelper.isInactive() ? 40 : 120), Align.center);
            index += 1;
        }
    }
    
    @Override
    public final void positionChanged() {
        super.positionChanged();
        layout();
    }
    
    @Override
    public final void sizeChanged() {
        super.sizeChanged();
        layout();
    }
}
