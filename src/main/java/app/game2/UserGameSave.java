/*
 * Persisted part of the game module, read from and written to JSON under matching keys. The
 * constructor fills each map through a StatLoader of the matching kind and reads the two counters
 * with defaults of 0, and toJson writes the same sections back. A null input leaves every
 * collection empty and both counters at 0.
 */
package app.game2;

import com.badlogic.gdx.utils.JsonValue;
import app.model.JsonModel;

import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;

public final class UserGameSave extends JsonModel {
  public final HashMap attributes = new HashMap();

  public final HashMap elos = new HashMap();

  public final HashMap tutorialCompleted = new HashMap();

  public final HashMap streaks = new HashMap();

  public final HashSet campaignFinished = new HashSet();

  public final HashMap scheduleCheckTimes = new HashMap();

  public final HashMap perkExpireTimes = new HashMap();

  /**
   * Index of the next milestone in MilestoneReward.thresholds, which
   * UserGameData.checkTrophyReward reads.
   */
  public int trophyReward;

  public int pmUnreadCount;

  public UserGameSave(JsonValue data) {
    if (data != null) {
      data.iterate("attrs", new StatLoader(this, 0));
      data.iterate("elos", new StatLoader(this, 1));
      data.iterate("tutorialCompleted", new StatLoader(this, 2));
      data.iterate("streaks", new StatLoader(this, 3));
      data.iterate("perkExpireTime", new StatLoader(this, 4));
      if (data.has("campaignFinished")) {
        this.campaignFinished.addAll(
            Arrays.asList(data.get("campaignFinished").asStringArray()));
      }

      this.trophyReward = data.getInt("trophyReward", 0);
      this.pmUnreadCount = data.getInt("pmUnreadCount", 0);
      // This section feeds scheduleCheckTimes; its keys are Schedule codes, resolved by
      // Schedule.getByCode.
      data.iterate("resetScheduleCheckTime", new StatLoader(this, 5));
    }
  }

  @Override
  public final JsonValue toJson() {
    // Section names mirror the constructor's, including perkExpireTime and resetScheduleCheckTime
    // for the fields that are named differently.
    return new JsonValue()
        .add("attrs", this.attributes)
        .add("elos", this.elos, new ConfigAdapter(12))
        .add("tutorialCompleted", this.tutorialCompleted, new ConfigAdapter(13))
        .add("streaks", this.streaks, new ConfigAdapter(14))
        .add("perkExpireTime", this.perkExpireTimes, new ConfigAdapter(15))
        .add(
            "campaignFinished",
            this.campaignFinished,
            JsonValue.ValueType.array,
            new ConfigAdapter(10))
        .add("trophyReward", this.trophyReward, 0)
        .add("pmUnreadCount", this.pmUnreadCount, 0)
        .add("resetScheduleCheckTime", this.scheduleCheckTimes, new ConfigAdapter(11));
  }
}
