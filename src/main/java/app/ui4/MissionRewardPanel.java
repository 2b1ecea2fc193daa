/*
 * Lists the mission goals of one reset schedule, with a completed-count box, a countdown and a
 * claim-all button. Missions load from the controller's mission scheduler when the panel is built,
 * and refresh events reach it through invoke only while the panel is on a stage. Each
 * "missionsRefreshed" event for this schedule rebuilds the sorted rows and restarts the countdown
 * from the batch's expiry time; getProgress supplies a per-goal progress value.
 */
package app.ui4;

import app.game.AppHelper;
import app.game.UiFactory;
import app.game2.GameSession;
import app.game2.MissionBatch;
import app.game2.Schedule;
import app.game2.StateHandler;
import app.game2.StatisticGoal;
import app.game3.GameController;
import app.game3.TimedEventScheduler;
import app.replay.DispatchTask2;
import app.sorting.MissionComparator;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.ui.HorizontalGroup;
import com.badlogic.gdx.scenes.scene2d.ui.ScrollPane;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.utils.Align;
import com.kotcrab.vis.ui.widget.VisImage;
import com.kotcrab.vis.ui.widget.VisLabel;
import com.kotcrab.vis.ui.widget.VisTable;
import com.kotcrab.vis.ui.widget.VisTextButton;
import game.statistic.Statistic;

import java.util.Collections;
import java.util.LinkedList;

public final class MissionRewardPanel extends VisTable implements StateHandler {
    public final GameController controller;
    public final TextureAtlas atlas;
    public final Schedule schedule;

    public final Table rowTable;
    public final VisLabel countLabel;
    public final TimeLeftLabel countdown;
    public final VisTextButton claimAllButton;
    public final TimedEventScheduler scheduler;

    public MissionRewardPanel(TextureAtlas atlas, Schedule schedule) {
        controller = GameController.getInstance();
        scheduler = controller.missionState;

        this.atlas = atlas;
        this.schedule = schedule;
        background("bg_panel@01");
        pad(16);
        defaults().space(8);

        rowTable = new Table();
        rowTable.top();
        rowTable.defaults().space(8);
        rowTable.pad(8);
        ScrollPane scrollPane = new ScrollPane(rowTable);

        countLabel = new VisLabel("", "b-medium");
        countLabel.setAlignment(Align.center);
        Table countTable = new VisTable().background("base_item_setinfo");
        countTable.padLeft(16).defaults().space(8);
        countTable.add(new VisLabel(AppHelper.getText("COMPLETED"), "b-medium"));
        countTable.add(countLabel).width(108).padLeft(32);

        countdown = new TimeLeftLabel(86400, new VisLabel("", "b-medium"), Align.center);
        countdown.showDays = true;
        countdown.compact = true;
        Group timerGroup = new HorizontalGroup().space(8);
        timerGroup.addActor(new VisImage("ic_hour_glass"));
        timerGroup.addActor(countdown);

        claimAllButton = UiFactory.createTextButton(AppHelper.getText("CLAIM_ALL"), "btn_yellow_glass", new DispatchTask2(29, this, schedule));

        add(scrollPane).colspan(3).pad(-4f, -6f, -4f, -6f).grow();
        row();
        add(countTable).padTop(4).padLeft(1);
        add(timerGroup).growX().padLeft(4).padTop(4);
        add(claimAllButton).padTop(4).width(150);

        scheduler.loadInventory(schedule, new ResultHandler2(this, 0));
    }

    @Override
    public void stageChanged() {
        super.stageChanged();

        // The listener is removed first on every stage change, so being re-added never registers
        // it twice and being removed leaves none.
        controller.removeListener(scheduler, this);
        if (getStage() != null) {
            controller.addListener(scheduler, this);
        }
    }

    @Override
    public void invoke(GameSession session, Object instance, Object eventName, Object eventArg0, Object eventArg1) {
        if (((String) eventName).equals("missionsRefreshed")) {
            // Events for other schedules are ignored; a null batch empties the rows and gives a
            // zero-length countdown.
            if (eventArg0 == schedule) {
                MissionBatch batch = (MissionBatch) eventArg1;
                setMissions(batch == null ? null : batch.missions);
                long remaining = batch == null ? 0 : batch.expireTime - AppHelper.getServerTime();
                long now = AppHelper.getServerTime();
                countdown.setRange(now, now + remaining);
            }
        }
    }

    public void setMissions(LinkedList<StatisticGoal> source) {
        rowTable.clear();
        if (source != null && !source.isEmpty()) {
            // The list is copied before sorting so the caller's order is left alone; the unsorted
            // original is still passed to each row.
            LinkedList<StatisticGoal> sorted = new LinkedList<>(source);
            Collections.sort(sorted, new MissionComparator(this, 3));
            for (StatisticGoal goal : sorted) {
                // Only goals whose statistic resets on this panel's schedule get a row, even if
                // the batch holds others.
                if (goal.statistics.resetSchedule.equals(schedule)) {
                    rowTable.add(new RewardClaimRow(this, goal, source)).growX().row();
                }
            }
        }
    }

    /**
     * Returns -2 for claimed goals, -1 for statistics whose code contains "-mission-complete", and
     * otherwise progress in thousandths: a value of 3 against a goal of 4 gives 750, and values
     * past the goal exceed 1000.
     */
    public int getProgress(StatisticGoal goal) {
        if (goal.claimed) {
            return -2;
        } else {
            Statistic statistic = goal.statistics;
            return statistic.code.contains("-mission-complete")
                    ? -1 : (int) (1000.0F * (float) statistic.currentValue(controller) / (float) goal.goal);
        }
    }
}
