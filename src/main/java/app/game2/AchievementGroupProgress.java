/*
 * Holds one achievement group's claim state: a map of claimed achievements and a ChestReward for
 * the group's own reward. The single-argument constructor starts empty, and the JSON constructor
 * reads back the shape that toJson writes, resolving the group through its code.
 */
package app.game2;

import com.badlogic.gdx.utils.JsonValue;

import java.util.LinkedHashMap;

import app.dispatch.JsonSerializable;
import app.scheduling.CallbackDispatcher;

public final class AchievementGroupProgress implements JsonSerializable {
	public final AchievementGroup group;

	public final LinkedHashMap claimedAchievements;
	public final ChestReward claimedReward;

	public AchievementGroupProgress(AchievementGroup g) {
		this.group = g;
		claimedAchievements = new LinkedHashMap();
		claimedReward = new ChestReward();
	}

	@Override
	public JsonValue toJson() {
		return new JsonValue().add("group", group.code)
				.add("claimedReward", claimedReward)
				.add("claimedAchievements", claimedAchievements, new ConfigAdapter(3));
	}

	public AchievementGroupProgress(JsonValue json) {
		claimedAchievements = new LinkedHashMap();

		// getByCode throws IllegalArgumentException when the saved group code is not among the
		// loaded groups, so the saved data cannot be restored.
		group = AchievementGroup.getByCode(json.getString("group"));
		claimedReward = new ChestReward(null, json.get("claimedReward"));

		json.iterate("claimedAchievements", new CallbackDispatcher(this, 25));
	}
}
