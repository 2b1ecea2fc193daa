/*
 * Tracks which achievement milestones a player has claimed, in a nested map of group, then
 * achievement, then MilestoneProgress. isClaimed only reads and never creates entries, while
 * claimedRewardsFor creates missing levels so callers can add milestones. claimReward turns a
 * "group.achievement.milestone" key into such an entry. load clears all state and then accepts
 * either an array of those keys or an object with a "claimedRewards" child.
 */
package app.game2;

import com.badlogic.gdx.utils.JsonValue;

import java.util.LinkedHashMap;
import java.util.Map;

import app.game3.GameController;
import app.scheduling.CallbackDispatcher;

public abstract class UserAchievementData extends SaveableModule {

	public UserAchievementData(GameController controller) {
		super(controller);
	}

	/**
	 * The claimed reward milestones. Achievement group -> {Achievement -> milestones}
	 */
	public final LinkedHashMap claimedRewards = new LinkedHashMap();

	/**
	 * A missing group or achievement level means the milestone is unclaimed; boxing to Long
	 * matches the stored set elements.
	 */
	public final boolean isClaimed(Achievement a, long milestone) {
		Map claimedForGroup = (Map) claimedRewards.get(a.group);
		if (claimedForGroup == null) return false;

		MilestoneProgress claimed = (MilestoneProgress) claimedForGroup.get(a);
		if (claimed == null) return false;

		return claimed.milestones.contains(Long.valueOf(milestone));
	}

	public final MilestoneProgress claimedRewardsFor(Achievement ea) {
		// Creates the group map and the achievement's MilestoneProgress on first use, so the
		// returned set can always be added to.
		Map group = (Map) claimedRewards.get(ea.group);
		if (group == null) {
			group = new LinkedHashMap();
			claimedRewards.put(ea.group, group);
		}

		MilestoneProgress ac = (MilestoneProgress) group.get(ea);
		if (ac == null) {
			ac = new MilestoneProgress(null);
			group.put(ea, ac);
		}

		return ac;
	}

	public final void claimReward(String key) {
		// Example: "g.a.100" looks up group "g", achievement "a" and milestone 100; if the key is
		// "hero.a.100" and no "hero" group exists, the "career" group is searched.
		String[] apSplit = key.split("\\.");

		AchievementGroup group = AchievementGroup.findByCode(apSplit[0]);
		if (group == null && apSplit[0].equals("hero")) {
			group = AchievementGroup.findByCode("career");
		}
		// An unknown group or achievement leaves the target null and the key is ignored.
		Achievement target = (group == null) ? null : group.findAchievement(apSplit[1]);

		if (target != null) {
			// A non-numeric third part makes parseLong throw NumberFormatException, and a key with
			// fewer than three parts for a known group throws ArrayIndexOutOfBoundsException.
			claimedRewardsFor(target).milestones.add(Long.valueOf(Long.parseLong(apSplit[2])));
		}
	}

	@Override
	public final String getType() {
		return "achievement";
	}

	@Override
	public final JsonValue toJson() {
		return new JsonValue().add("claimedRewards", claimedRewards, new ConfigAdapter(1));
	}

	@Override
	public final String toString() {
		return "UserAchievementData{"
				+ "claimedRewards=" + String.valueOf(claimedRewards)
				+ '}';
	}

	@Override
	public final void load(JsonValue json) {
		// Clearing first makes load replace state rather than merge it; null input leaves nothing
		// claimed.
		claimedRewards.clear();

		if (json == null) return;

		if (json.isArray()) {
			String[] kvs = json.asStringArray();
			for (String k : kvs) {
				claimReward(k);
			}
		} else {
			json.iterate("claimedRewards", new CallbackDispatcher(this, 24));
		}

	}
}
