package app.game2;

import java.util.LinkedList;

import app.progression.ThrowingConsumer;

/**
 * One step of UserMissionData.loadRewardsMissions: receives the unclaimed goals of one schedule
 * whose reward holds the cue, adds them to the list and goes on with the remaining schedules.
 */
public final class MissionRewardCallback implements ThrowingConsumer {
    public final UserMissionData missionData;
    public final LinkedList rewardList;
    public final Cue cue;
    public final LinkedList remainingSchedules;
    public final app.ui4.CallbackAdapter callback;

    public MissionRewardCallback(UserMissionData missionData, LinkedList rewardList, Cue cue, LinkedList remainingSchedules, app.ui4.CallbackAdapter callback) {
        this.missionData = missionData;
        this.rewardList = rewardList;
        this.cue = cue;
        this.remainingSchedules = remainingSchedules;
        this.callback = callback;
    }

    @Override
    public final void accept(Object goals) {
        this.rewardList.addAll((LinkedList) goals);
        this.missionData.loadRewardsMissions(this.cue, this.remainingSchedules, this.rewardList, this.callback);
    }
}
