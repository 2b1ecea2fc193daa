/*
 * Defines one achievement from a JSON entry whose name is both its code and the code of the
 * Statistic it tracks. Each child of "rewards" becomes a NamedRewardList keyed by its numeric name
 * as a milestone, in file order. subscribe reads the current statistic value and registers a
 * listener with the GameController until every milestone is reached, and unsubscribe removes that
 * listener. The milestone queries walk the rewards in declaration order and stop at the first
 * milestone above the given value. Claim state lives in UserAchievementData and is passed in, not
 * stored here.
 */
package app.game2;

import com.badlogic.gdx.utils.JsonValue;

import app.ads.dispatch.TypeAdapter;
import app.dispatch.JsonSerializable;
import app.dispatch.TextFormat;
import app.game.AppHelper;
import app.game3.GameController;
import app.replay.ActionDispatcher;
import game.statistic.Statistic;

import java.util.LinkedHashMap;
import java.util.Map;

public final class Achievement implements Bindable, JsonSerializable {
	public final AchievementGroup group;
	public final String code;
	public final Statistic statistic;
	/** Rewards keyed by the milestone value that unlocks them. */
	public final LinkedHashMap rewardByMilestone;

	/** The current progress. */
	public long progress;

	/**
	 * Non-null only while a listener is registered; unsubscribe uses it to know whether there is
	 * anything to remove.
	 */
	public ActionDispatcher pendingListener;

	public Achievement(AchievementGroup group, JsonValue json) {
		this.group = group;

		this.code = json.name();

		this.statistic = Statistic.getByCode(code);

		rewardByMilestone = new LinkedHashMap();
		if (json.has("rewards")) {
			try {
				// Labels are 1-based positions in declaration order, so the third reward gets
				// label "3", which getStepName puts in place of "$step$".
				int id = 0;
				for (JsonValue reward : json.get("rewards")) {
					NamedRewardList td = new NamedRewardList(null, reward);
					id++;
					td.label = String.valueOf(id);
					// A reward name that is not a number makes Long.valueOf throw
					// NumberFormatException, which is logged with the whole entry and rethrown
					// below, so construction fails.
					rewardByMilestone.put(Long.valueOf(reward.name()), td);
				}
			} catch (Exception ex) {
				System.out.println("Invalid achievement declaration: " + json);
				throw ex;
			}
		} else {
			System.out.println("Achievement without rewards: " + json);
		}
	}

	@Override
	public void subscribe(GameSession game) {
		progress = statistic.currentValue(game);
		// With no rewards, hasReachedAll is true, so an achievement without rewards never
		// registers a listener; calling unsubscribe here also drops a listener left from an
		// earlier subscribe.
		if (hasReachedAll(progress)) {
			unsubscribe(game);
			return;
		}

		pendingListener = new ActionDispatcher(this, 1);
		((GameController) game).addListener(statistic, pendingListener);
	}

	@Override
	public void unsubscribe(GameSession game) {
		if (pendingListener != null) {
			// The field is cleared before removal, so a second unsubscribe call finds null and
			// does nothing.
			ActionDispatcher a = pendingListener;
			pendingListener = null;
			((GameController) game).removeListener(statistic, a);
		}
	}

	/**
	 * True when the value is at or above every milestone, and also true for an empty map; with
	 * milestones 10 and 50, a value of 50 gives true and 49 gives false.
	 */
	public boolean hasReachedAll(long value) {
		for (Object k : rewardByMilestone.keySet()) {
			if (value < ((Long) k).longValue()) {
				return false;
			}
		}

		return true;
	}

	/**
	 * Ignores progress: returns the first milestone in declaration order that has not been
	 * claimed, the last entry if all are claimed, and null if there are no rewards.
	 */
	public Map.Entry findFirstUnclaimed(UserAchievementData data) {
		Map.Entry last = null;
		for (Object p : rewardByMilestone.entrySet()) {
			last = (Map.Entry) p;
			if (!data.isClaimed(this, ((Long) last.getKey()).longValue())) {
				return last;
			}
		}
		return last;
	}

	/** Returns the first milestone above the value, or the last milestone if none is above it. */
	public long nextMilestone(long value) {
		// Example with milestones 10, 50 and 100: a value of 20 stops at 50, a value of 100 runs
		// through to 100, and no rewards leaves 0.
		long v0 = 0L;
		for (Object k : rewardByMilestone.keySet()) {
			v0 = ((Long) k).longValue();
			if (value < v0) {
				break;
			}
		}
		return v0;
	}

	/** The highest milestone at or below the value, or the first milestone (0 if none). */
	public long milestoneFor(long value) {
		// Example with milestones 10, 50 and 100: a value of 60 keeps 10 and 50, then stops at 100
		// and returns 50; a value of 5 keeps only the first milestone and returns 10.
		long result = 0L;
		boolean first = true;
		for (Object k : rewardByMilestone.keySet()) {
			long milestone = ((Long) k).longValue();
			if (first || milestone <= value) {
				result = milestone;
			}
			first = false;
			if (milestone > value) {
				break;
			}
		}
		return result;
	}

	public String getStepName(Long value, NamedRewardList t) {
		// The text is looked up under the statistic's code, filled with the parameters the
		// statistic builds for this value, and then its "$step$" placeholder is replaced with the
		// reward's position label.
		final String mt = AppHelper.getText("STATISTICS_NAME." + statistic.code);
		String content = TextFormat.format(mt, statistic.buildParams(value.longValue()));
		return TextFormat.replace(content, "$step$", t.label);
	}

	/**
	 * Only milestones the stored progress has reached count: the loop stops at the first milestone
	 * above progress and reports true as soon as one reached milestone is unclaimed.
	 */
	public boolean hasUnclaimed(UserAchievementData data) {
		for (Object p : rewardByMilestone.entrySet()) {
			Map.Entry en = (Map.Entry) p;
			if (progress < ((Long) en.getKey()).longValue()) {
				break;
			}

			if (!data.isClaimed(this, ((Long) en.getKey()).longValue())) {
				return true;
			}
		}

		return false;
	}

	@Override
	public JsonValue toJson() {
		// Writes the code as the entry name, so the result has the same shape the constructor
		// reads.
		return new JsonValue().name(code)
				.add("statistics", statistic.code)
				.add("rewards", this.rewardByMilestone, new TypeAdapter(12));
	}

	@Override
	public String toString() {
		return "Achievement{"
				+ "code='" + code + '\''
				+ ", statistics=" + String.valueOf(statistic)
				+ ", rewardByMilestone=" + String.valueOf(rewardByMilestone) + '}';
	}

}
