/*
 * Describes one campaign stage: its code, the rewards for starting and completing it, and its raw
 * JSON data. Equality and hashing use only the code, so two stages with the same code are equal
 * and take the same slot in sets and maps. The campaign and stages fields are not set by the
 * constructor and stay null until assigned.
 */
package app.game2;

import com.badlogic.gdx.utils.JsonValue;

import java.util.LinkedList;
import java.util.Objects;

public final class CampaignStage {
	public final String code;
	public final ChestReward startReward;
	public final ChestReward completeReward;

	public final JsonValue data;
	public Campaign campaign;
	public LinkedList stages;

	public CampaignStage(String code
			, ChestReward startReward
			, ChestReward completeReward
			, JsonValue data) {
		this.code = code;

		this.startReward = startReward;
		this.completeReward = completeReward;

		this.data = data;
	}

	@Override
	public boolean equals(Object o) {
		if (this == o) return true;
		if (o == null || CampaignStage.class != o.getClass()) return false;
		CampaignStage levelInfo = (CampaignStage) o;
		// Needs a non-null code, or equals throws NullPointerException.
		return code.equals(levelInfo.code);
	}

	@Override
	public int hashCode() {
		return Objects.hash(code);
	}

	@Override
	public String toString() {
		return "CampaignStage{" +
				"code='" + code + '\'' +
				'}';
	}
}
