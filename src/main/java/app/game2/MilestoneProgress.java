/*
 * Holds the milestone values claimed for one achievement as a set of Long. A null JSON value, or
 * one without "milestones", gives an empty set, and duplicate values collapse to one while
 * insertion order is kept.
 */
package app.game2;

import com.badlogic.gdx.utils.JsonValue;

import java.util.LinkedHashSet;

import app.model.JsonModel;

public final class MilestoneProgress extends JsonModel {
	public final LinkedHashSet milestones;

	public MilestoneProgress(JsonValue json) {
		milestones = new LinkedHashSet();
		JsonValue mls;
		if (json == null) {
			mls = null;
		} else {
			mls = json.get("milestones");
		}

		if (mls != null) {
			for (long mv : mls.asLongArray()) {
				// Values are boxed to Long, which matches the Long.valueOf lookups in
				// UserAchievementData.isClaimed.
				milestones.add(mv);
			}
		}
	}

	@Override
	public JsonValue toJson() {
		return new JsonValue()
				.add("milestones", milestones, JsonValue.ValueType.array, new ConfigAdapter(4));
	}

}
