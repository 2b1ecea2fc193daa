/*
 * Lays out the trophy road as one long progress bar, with 450 units per milestone. A callout with
 * the trophy count sits at the fill point. Each milestone gets an ItemCard above the bar and its
 * threshold printed on the bar. The fill point counts the milestones reached, plus the fraction of
 * the way toward the next threshold.
 */
package app.ui4;

import app.dispatch.TextFormat;
import app.game.AppHelper;
import app.game.UiFactory;
import app.game2.MilestoneReward;
import app.game2.Resource;
import app.ui.IconLabel;
import app.ui.ProgressBarFill;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.utils.Drawable;
import com.badlogic.gdx.utils.Align;
import com.kotcrab.vis.ui.widget.VisLabel;

import java.util.ArrayList;

public final class TrophyTrack extends Group {
    public final TrophyRoadScreen screen;
    public final ProgressBarFill progressBar;

    public TrophyTrack(TrophyRoadScreen screen) {
        this.screen = screen;

        long trophyCount = screen.profile.wallet.getBalance(Resource.trophy);
        MilestoneReward milestoneReward = MilestoneReward.findLastAtOrBelow(trophyCount);
        MilestoneReward milestoneReward2 = MilestoneReward.findFirstAbove(trophyCount);
        long baseThreshold = milestoneReward == null ? 0 : milestoneReward.threshold;
        // Past the last milestone the upper threshold equals the base. The fraction then becomes
        // 0, which avoids dividing by zero.
        long upperThreshold = milestoneReward2 == null ? baseThreshold : milestoneReward2.threshold;
        float progressRatio = upperThreshold == baseThreshold ? 0f : (float) (trophyCount - baseThreshold) / (float) (upperThreshold - baseThreshold);
        float itemSize = 450;
        // Example with thresholds 0, 100 and 200 at indexes 0 to 2, and 150 trophies: base 100 at
        // index 1, next 200, fraction 0.5. That gives 1 + 1 + 0.5 = 2.5, and a track length of
        // 1125. This lies halfway between the cards at 900 and 1350. With no milestone reached,
        // the index counts as -1.
        progressRatio = (milestoneReward == null ? -1 : milestoneReward.index) + 1 + progressRatio;

        // position of the current trophy count along the track
        long trackLength = (long) (progressRatio * itemSize);

        ArrayList<MilestoneReward> rewards = MilestoneReward.thresholds;
        long totalLength = rewards.size() * (long) itemSize;
        Drawable progressBg = AppHelper.getDrawable2("bg_base_progressbar");
        Drawable progressFg = AppHelper.getDrawable2("fg_base_progressbar");
        progressBar = new ProgressBarFill(progressBg, progressFg, null, 0, totalLength, trackLength);
        Drawable bg = progressBar.frame.getDrawable();
        // The bar is 26 units tall plus the top and bottom heights of its background drawable.
        float barH = 26 + bg.getTopHeight() + bg.getBottomHeight();
        progressBar.setHeight(barH);
        progressBar.setWidth(totalLength);
        addActor(progressBar);

        // The group is 360 units wider than the bar and 400 tall. The bar is centered
        // horizontally, with its center at y 96.
        setSize(360 + progressBar.getWidth(), 400);
        progressBar.setPosition(getWidth() / 2, 96, Align.center);

        IconLabel trophyLabel = new IconLabel("ic_trophy_small", TextFormat.formatCount(trophyCount, "#,###"), "b-medium", Color.WHITE);
        trophyLabel.getStyle().background = UiFactory.createCallOut(2);
        trophyLabel.pack();
        // The callout hangs by its top edge from the bar's bottom, 3 units right of the fill
        // point.
        trophyLabel.setPosition(trackLength + 3, 0, Align.top);
        progressBar.addActor(trophyLabel);

        Drawable trophy = AppHelper.getDrawable2("selfie_stick");
        for (MilestoneReward reward : rewards) {
            int i = reward.index;
            // Milestone i sits at (i + 1) * 450, matching the fill formula above, so index 0 lies
            // at 450.
            float trophyX = (i + 1) * itemSize;
            Actor item = new ItemCard(this, reward, trophyCount, trophy);
            item.setPosition(trophyX, progressBar.getHeight() + 32, Align.bottom);
            // Cards are inserted at index 0 so they sit behind the bar's other children, and each
            // is bottom-aligned 32 units above the bar.
            progressBar.addActorAt(0, item);

            Label temp = new VisLabel(TextFormat.formatCount(reward.threshold, "#,###"), "b-medium");
            temp.setPosition(trophyX, progressBar.getHeight() / 2, Align.center);
            progressBar.addActor(temp);
        }
    }
}
