/*
 * Lists the achievements of one group as cards sorted by MissionComparator, under a footer with a
 * completed-milestone ratio and a claim-all button. The constructor lays out the scroll list, the
 * footer and the button, then calls refresh once. refresh rebuilds the cards, recounts milestones
 * across all achievements and enables the button only when hasClaimable finds an achievement with
 * unclaimed rewards. computeProgress gives a per-mille score that is reachable from the comparator
 * and card tasks built with this panel.
 */
package app.ui4;

import app.game.AppHelper;
import app.game.UiFactory;
import app.game2.Achievement;
import app.game2.AchievementGroup;
import app.game2.UserAchievementData;
import app.game3.GameController;
import app.game3.QuestData;
import app.replay.DispatchTask2;
import app.sorting.MissionComparator;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.scenes.scene2d.ui.ScrollPane;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.kotcrab.vis.ui.widget.VisLabel;
import com.kotcrab.vis.ui.widget.VisTable;
import com.kotcrab.vis.ui.widget.VisTextButton;

import java.util.Collections;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.Map;
import java.util.Set;

public final class RewardSummaryPanel extends VisTable {
    public final Table listTable;
    public final VisLabel totalLabel;
    public final VisTextButton claimAllButton;
    public final QuestData stats;
    public final GameController game = GameController.getInstance();
    public final TextureAtlas atlas;
    public final AchievementGroup source;

    public RewardSummaryPanel(TextureAtlas atlas, AchievementGroup group) {
        this.background("bg_panel@01").pad(16.0F).defaults().space(8.0F);
        this.atlas = atlas;
        this.stats = this.game.achievementState;
        this.source = group;
        this.listTable = new Table().top();
        this.listTable.pad(8.0F).defaults().space(8.0F);

        ScrollPane scrollPane = new ScrollPane(this.listTable);
        this.totalLabel = new VisLabel("", "b-medium");
        this.totalLabel.setAlignment(1);

        Table footer = (new VisTable()).background("base_item_setinfo");
        footer.padLeft(16.0F).defaults().space(8.0F);
        footer.add(new VisLabel(AppHelper.getText("COMPLETED"), "b-medium"));
        footer.add(this.totalLabel).width(108.0F).padLeft(32.0F);

        this.claimAllButton = UiFactory.createTextButton(AppHelper.getText("CLAIM_ALL"),
                "btn_yellow_glass", new DispatchTask2(18, this, group));

        this.add(scrollPane).colspan(2).pad(-4.0F, -6.0F, -4.0F, -6.0F).grow().row();
        this.add(footer).padTop(4.0F).padLeft(1.0F).left();
        this.add(this.claimAllButton).bottom().right().padTop(4.0F).width(150.0F);
        this.refresh();
    }

    /**
     * The score is progress per thousand against the first unclaimed milestone's threshold,
     * truncated to int. For example, progress 250 against threshold 1000 gives 250, and progress
     * 1500 gives 1500 because nothing caps it. If that milestone already counts as claimed, the
     * result is -1.
     */
    public int computeProgress(Achievement achievement) {
        long progress = achievement.statistic.currentValue(this.game);
        UserAchievementData stats = this.stats;
        Map.Entry milestone = achievement.findFirstUnclaimed(stats);

        return stats.isClaimed(achievement, (Long) milestone.getKey()) ? -1 :
                (int) (progress * 1000.0F / (Long) milestone.getKey());
    }

    public void refresh() {
        // The list is cleared and rebuilt from a sorted copy, so the group's own list order is
        // never changed.
        this.listTable.clear();
        LinkedList sorted = new LinkedList(this.source.achievements);
        Collections.sort(sorted, new MissionComparator(this, 2));

        Table listTable;
        Achievement ach;
        // Each card is added in the loop's update clause after the body has read the achievement,
        // giving one full-width row per achievement in sorted order.
        for (Iterator iterator = sorted.iterator(); iterator.hasNext(); listTable.add(new AchievementCard(this, ach)).growX().row()) {
            ach = (Achievement) iterator.next();
            listTable = this.listTable;
        }

        // Count every milestone whose threshold the current statistic has reached
        int completed = 0;

        for (Iterator achIterator = this.source.achievements.iterator(); achIterator.hasNext(); ) {
            ach = (Achievement) achIterator.next();
            long progress = ach.statistic.currentValue(this.game);
            int reached = 0;
            for (Long threshold : (Set<Long>) ach.rewardByMilestone.keySet()) {
                if (progress >= threshold) {
                    reached++;
                }
            }
            completed += reached;
        }

        // The total counts every milestone of every achievement. For example, achievements with 3
        // and 2 milestones whose progress reaches 2 and 0 of them give 2 of 5.
        int total = 0;
        Iterator groupIterator = this.source.achievements.iterator();
        while(groupIterator.hasNext()) {
            total += ((Achievement) groupIterator.next()).rewardByMilestone.size();
        }

        String ratioText = AppHelper.formatRatio((double) completed, total);

        this.totalLabel.setText(ratioText);
        AppHelper.setButtonEnabled(this.claimAllButton, this.hasClaimable());
    }

    /**
     * Stops at the first achievement with an unclaimed reward. An empty group gives false, which
     * disables the claim-all button.
     */
    public boolean hasClaimable() {
        Iterator achievementIterator = this.source.achievements.iterator();

        while (achievementIterator.hasNext()) {
            if (((Achievement) achievementIterator.next()).hasUnclaimed(this.stats)) {
                return true;
            }
        }
        return false;
    }
}
