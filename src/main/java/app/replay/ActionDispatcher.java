/*
 * Reacts to state-change notifications from a game session, with kind choosing one of seven
 * reactions and target holding the object that reaction acts on. The source, property and value
 * arguments are cast to whatever the chosen kind expects, so an instance must be given the
 * matching target type and notifications. Kinds 0 to 5 each have their own branch, and any other
 * kind refreshes the shop screen's notices.
 */
package app.replay;

import java.util.Set;

import app.dispatch.TextFormat;
import app.game.AppHelper;
import app.game.CallbackQueue;
import app.game.Toast;
import app.game2.Achievement;
import app.game2.CueData;
import app.game2.GameSession;
import app.game2.Schedule;
import app.game2.StateHandler;
import app.game2.StatisticGoal;
import app.game3.DepotData;
import app.game3.GameController;
import app.game3.SnapshotResetter;
import app.game3.TimedTaskScheduler;
import app.ui4.AchievementCard;
import app.ui4.PrivateLobbyScreen;
import app.ui4.PrivateMatchPanel;
import app.ui4.RewardClaimRow;
import app.ui4.ShopScreen;
import game.statistic.Statistic;
import app.text.StringFormat;

public final class ActionDispatcher implements StateHandler {

    /** Selects which handler this instance runs. */
    public final int kind;
    /** Object the selected handler acts on. */
    public final Object target;

    /**
     * @param target object the handler acts on
     * @param kind selects the handler's behaviour
     */
    public ActionDispatcher(Object target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    /**
     * The casts of source, target and value assume that the notification matches the kind chosen
     * at construction; a mismatch throws ClassCastException.
     */
    @Override
    public final void invoke(GameSession session, Object source, Object property, Object value, Object extra) {
        Object target = this.target;
        switch (this.kind) {
            case 0: {
                DepotData depot = (DepotData) source;
                String key = (String) property;
                BattleScreen table = (BattleScreen) target;
                table.getClass();
                // Only cue-related depot keys are forwarded to applyShot, and a null key is
                // ignored.
                if (key != null && (key.equals("activeCue") || key.equals("cueEnergy") || key.equals("cueLevel")
                        || key.equals("cueAutoReplenish"))) {
                    table.applyShot(depot, key, (CueData) value);
                }
                return;
            }
            case 1: {
                Statistic statistic = (Statistic) source;
                String key = (String) property;
                Achievement achievement = (Achievement) target;
                // The old progress is kept so that a milestone is shown only when this update
                // crosses it. For example, going from 4 to 12 with milestones 5, 10 and 20 shows
                // toasts for 5 and 10. The achievement unsubscribes once all milestones are
                // reached.
                long previous = achievement.progress;
                if (achievement.hasReachedAll(achievement.progress = achievement.statistic.currentValue(session))) {
                    achievement.unsubscribe(session);
                }
                for (Long milestone : (Set<Long>) achievement.rewardByMilestone.keySet()) {
                    long milestoneValue = milestone;
                    // notify once for every milestone crossed by this update
                    if (achievement.progress >= milestoneValue && previous < milestoneValue) {
                        Toast.showAchievement(achievement, milestoneValue);
                    }
                }
                return;
            }
            case 2: {
                Statistic statistic = (Statistic) source;
                String key = (String) property;
                StatisticGoal goal = (StatisticGoal) target;
                long previous = goal.stopListening;
                Statistic goalStatistic = goal.statistics;
                // stopListening holds the last value read for the goal. When the goal is reached
                // the goal unsubscribes, but the completion notice and toast come only if the
                // value has risen; for example, with a goal of 10, going from 8 to 10 completes
                // it, while a repeat reading of 10 does not announce it again.
                if ((goal.stopListening = goalStatistic.currentValue(session)) >= goal.goal) {
                    goal.unsubscribe(session);
                    if (goal.stopListening > previous) {
                        GameController controller = (GameController) session;
                        controller.notifyListeners(controller.missionState, "missionCompleted", goal, null);
                        CallbackQueue toastManager = Toast.toastManager;
                        String grade = goalStatistic.formatGrade(null);
                        Schedule schedule = goalStatistic.resetSchedule;
                        Toast.showAchievementToast(grade, StringFormat.format("mission_frame@", schedule.code),
                                TextFormat.replace(AppHelper.getText("MISSION.COMPLETE"), "$schedule$",
                                        schedule.getDisplayName()),
                                goalStatistic.describe(goal.goal));
                    }
                }
                return;
            }
            case 3: {
                Statistic statistic = (Statistic) source;
                String key = (String) property;
                AchievementCard card = (AchievementCard) target;
                card.getClass();
                // Cards and rows refresh only when the "value" property changes.
                if (key.equals("value")) {
                    card.refresh();
                }
                return;
            }
            case 4: {
                Statistic statistic = (Statistic) source;
                String key = (String) property;
                RewardClaimRow row = (RewardClaimRow) target;
                if (key.equals("value")) {
                    row.updateUI();
                }
                return;
            }
            case 5: {
                SnapshotResetter resetter = (SnapshotResetter) source;
                String key = (String) property;
                PrivateMatchPanel panel = (PrivateMatchPanel) target;
                // The mail button shows a notice icon only while the room has one or more unread
                // private messages.
                PrivateLobbyScreen.setNoticeIcon(panel.mailButton, panel.room.data.pmUnreadCount > 0);
                return;
            }
            default: {
                TimedTaskScheduler scheduler = (TimedTaskScheduler) source;
                String key = (String) property;
                ((ShopScreen) target).refreshNotices();
                return;
            }
        }
    }
}
