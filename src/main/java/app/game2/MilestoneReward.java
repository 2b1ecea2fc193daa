/*
 * A ChestReward with a threshold parsed from its JSON entry name and a caller-supplied index. The
 * static thresholds list is filled during class initialization by a StartupAction and then
 * trimmed. Both lookups walk the list in order and stop at the first threshold above the level.
 */
package app.game2;

import com.badlogic.gdx.utils.JsonValue;

import java.util.ArrayList;

import app.game.AppHelper;
import app.replay.StartupAction;

public final class MilestoneReward extends ChestReward {
	public final int threshold, index;

	public MilestoneReward(int index, JsonValue json) {
		super(null, json);
		this.index = index;
		this.threshold = Integer.parseInt(json.name());
	}

	@Override
	public JsonValue toJson() {
		return super.toJson().name(String.valueOf(threshold));
	}

	public static final ArrayList<MilestoneReward> thresholds = new ArrayList<MilestoneReward>();

	/**
	 * Strictly greater: with thresholds 10, 20 and 30, a level of 20 returns 30, and a level of 30
	 * or more returns null.
	 */
	public static MilestoneReward findFirstAbove(final long level) {
		for (MilestoneReward t : thresholds) {
			if (t.threshold > level) return t;
		}
		return null;
	}

	/**
	 * With thresholds 10, 20 and 30, a level of 20 returns 20, 25 returns 20, and 5 returns null
	 * because nothing is at or below it.
	 */
	public static MilestoneReward findLastAtOrBelow(final long level) {
		MilestoneReward res = null;
		for (MilestoneReward t : thresholds) {
			if (t.threshold > level) return res;

			res = t;
		}

		return res;
	}

	static {
		AppHelper.callSafely(new StartupAction(18), false);
		thresholds.trimToSize();
	}
}
