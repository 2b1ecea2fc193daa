/*
 * Game-wide player state module. It wraps a UserGameSave holding attributes, elos, tutorial flags,
 * perk expiry times and schedule check times, and keeps a statistics map beside it. Setters change
 * the saved maps and notify the session's listeners with the new value and the size of the change.
 * rescheduleTimer detects passed schedule periods, zeroes the statistics tied to that schedule and
 * arms one delayed task per schedule, while dispose unsubscribes pending events and cancels those
 * tasks. data stays null until load runs, so the accessors need load first.
 */
package app.game2;

import app.game.AppHelper;
import app.game3.GameController;
import game.statistic.Statistic;
import app.dispatch2.MultiTask;
import com.badlogic.gdx.utils.JsonValue;

import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;

public abstract class UserGameData extends SaveableModule {
  /**
   * Keyed by Statistic, with StatisticValue entries created on the first setStatistic for each
   * key.
   */
  public final HashMap statistics = new HashMap();

  /**
   * Holds Bindable events; dispose works on it under its own lock.
   */
  public final LinkedList pendingEvents = new LinkedList();
  public UserGameSave data;
  /**
   * One scheduled task per Schedule; rescheduleTimer replaces it and dispose cancels it.
   */
  public final HashMap timers = new HashMap();

  public UserGameData(GameController session) {
    super(session);
  }

  public final String getAttribute(String name) {
    return (String) this.data.attributes.get(name);
  }

  public final long getEloOrDefault(String mode) {
    Long elo = (Long) this.data.elos.get(mode);
    // Modes with no stored rating start at 1500.
    return elo != null ? elo.longValue() : 1500L;
  }

  public final long getPerkExpireTime(ItemType perk) {
    Long expireTime = (Long) this.data.perkExpireTimes.get(perk);
    // No record gives an expiry of 0, so hasPerk returns false.
    return expireTime != null ? expireTime.longValue() : 0L;
  }

  public final long getStatistic(Statistic type) {
    StatisticValue stat = (StatisticValue) this.statistics.get(type);
    return stat != null ? stat.value : 0L;
  }

  @Override
  public final String getType() {
    return "game";
  }

  @Override
  public final JsonValue toJson() {
    return this.data
        .toJson()
        .add("statistics", this.statistics, new ConfigAdapter(9));
  }

  @Override
  public final String toString() {
    return "UserGameData{attrs="
        + this.data.attributes
        + ", elos="
        + this.data.elos
        + ", tutorialCompleted="
        + this.data.tutorialCompleted
        + ", streaks="
        + this.data.streaks
        + ", perkExpireTime="
        + this.data.perkExpireTimes
        + ", campaignFinished="
        + this.data.campaignFinished
        + ", trophyRewardIndex="
        + this.data.trophyReward
        + ", pmUnreadCount="
        + this.data.pmUnreadCount
        + '}';
  }

  public final boolean hasPerk(ItemType perk) {
    // A perk is active only while its expiry time is strictly after the current server time.
    return this.getPerkExpireTime(perk) > AppHelper.getServerTime();
  }

  public final boolean isTutorialCompleted(TutorialStage stage) {
    Boolean completed = (Boolean) this.data.tutorialCompleted.get(stage.code);
    // A missing entry counts as not completed.
    return completed != null && completed;
  }

  public final void completeTutorial(TutorialStage stage) {
    // Only the first completion notifies listeners, so repeated calls are silent.
    if (!this.isTutorialCompleted(stage)) {
      this.data.tutorialCompleted.put(stage.code, Boolean.TRUE);
      ((GameController) this.session).notifyListeners(this, "tutorial-completed", stage, Boolean.TRUE);
    }
  }

  public final void setAttribute(String name, String value) {
    // A null value deletes the attribute instead of storing null.
    if (value == null) {
      this.data.attributes.remove(name);
    } else {
      this.data.attributes.put(name, value);
    }
  }

  public final void setElo(long elo, String name) {
    Long previous = (Long) this.data.elos.get(name);
    // A missing rating counts as 0 here, not the 1500 default, so a first setElo of 1500 reports a
    // change of 1500. The event name is built from the mode, e.g. "ranked-elo-change".
    long delta = elo - (previous != null ? previous.longValue() : 0L);
    // An unchanged rating causes no write and no event.
    if (delta != 0L) {
      this.data.elos.put(name, elo);
      ((GameController) this.session)
          .notifyListeners(this, name + "-elo-change", elo, delta);
    }
  }

  public final void setStatistic(Statistic type, long value) {
    StatisticValue stat = (StatisticValue) this.statistics.get(type);
    if (stat == null) {
      stat = new StatisticValue();
      this.statistics.put(type, stat);
    }
    // Unlike setElo, this notifies even when the change is 0, and the event source is the
    // statistic type, not this module.
    long delta = value - stat.value;
    stat.value = value;
    ((GameController) this.session).notifyListeners(type, "value", value, delta);
  }

  public final void dispose() {
    synchronized (this.pendingEvents) {
      Iterator iterator = this.pendingEvents.iterator();

      while (iterator.hasNext()) {
        Bindable event = (Bindable) iterator.next();
        event.unsubscribe(this.session);
      }

      this.pendingEvents.clear();
    }

    Iterator timerIterator = this.timers.values().iterator();

    while (timerIterator.hasNext()) {
      AppHelper.cancelTask(timerIterator.next());
    }

    this.timers.clear();
  }

  /**
   * Cancels any earlier task for the schedule and stores now as the last check. It then compares
   * the next reset after the previous check (0 when none is stored) with the next reset after now;
   * a later reset means a period boundary has passed since the last check.
   */
  public final void rescheduleTimer(Schedule schedule) {
    HashMap timers = this.timers;
    Object task = timers.remove(schedule);
    if (task != null) {
      AppHelper.cancelTask(task);
    }

    Long lastCheck = (Long) this.data.scheduleCheckTimes.get(schedule);
    long previousReset = schedule.getNextResetTime(lastCheck != null ? lastCheck.longValue() : 0L);
    long time = AppHelper.getServerTime();
    this.data.scheduleCheckTimes.put(schedule, time);
    long currentReset = schedule.getNextResetTime(time);
    if (currentReset > previousReset) {
      // The value sent as periods is the raw difference of the two reset times.
      Long periods = currentReset - previousReset;
      ((GameController) this.session).notifyListeners(this, "period-change", schedule, periods);
      Iterator iterator = Statistic.listBySchedule(schedule).iterator();

      while (iterator.hasNext()) {
        // Each statistic bound to this schedule is set to 0, and each one fires its own value
        // event.
        this.setStatistic((Statistic) iterator.next(), 0L);
      }

      this.afterLoad();
    }

    // The next check is armed with the schedule's remaining time divided by 1000 as the delay.
    timers.put(
        schedule,
        AppHelper.scheduleDelayed(
            new MultiTask(25, this, schedule), schedule.getRemainingTime() / 1000.0F));
  }

  @Override
  public void load(JsonValue json) {
    // Statistics are cleared before the new save is built; a null json still gives an empty
    // UserGameSave and no statistics.
    this.statistics.clear();
    this.data = new UserGameSave(json);
    if (json != null) {
      CallbackAdapter adapter = new CallbackAdapter(this, 0);
      json.iterate("statistics", adapter);
    }
  }

  public final void checkTrophyReward() {
    MilestoneReward reward;
    // The index points into MilestoneReward.thresholds; an index that is negative or past the end
    // means there is no milestone to check.
    int index = this.data.trophyReward;
    if (index >= 0 && index < MilestoneReward.thresholds.size()) {
      reward = (MilestoneReward) MilestoneReward.thresholds.get(index);
    } else {
      reward = null;
    }

    if (reward != null) {
      GameController context = (GameController) this.session;
      // Fires once the trophy balance reaches the threshold: 120 trophies against a threshold of
      // 100 gives a delta of 20 and an event, while 90 gives no event.
      long delta = context.wallet.getBalance(Resource.trophy) - reward.threshold;
      if (delta >= 0L) {
        context.notifyListeners(this, "trophyRewardAvailable", reward, delta);
      }
    }
  }
}
