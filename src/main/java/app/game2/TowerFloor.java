/*
 * Reads a tower floor from JSON: its owners become Player objects and its reward children become
 * ChestRewards keyed by name, both through TowerFloorLoader. The floor also keeps physics
 * constants, call and cushion requirements and a guideline flag. The static floors list is filled
 * during class initialization by a StartupAction.
 */
package app.game2;

import com.badlogic.gdx.utils.JsonValue;

import app.game.AppHelper;
import app.replay.StartupAction;
import app.text.StringFormat;
import billiards.game.Physics;
import billiards.game.Player;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;

public final class TowerFloor {
	public final LinkedList<Player> owners = new LinkedList<Player>();
	public final HashMap<String, ChestReward> rewardByRule = new HashMap<String, ChestReward>();
	public final Physics constants;
	public final int callRequirement, cushionRequirement;
	public final boolean guideline;

	public TowerFloor(JsonValue json) {

		// Type 0 handlers append each owner entry as a Player.
		json.iterate("owners", new TowerFloorLoader(this, 0));

		// Any other type stores a ChestReward under the child's name, and a repeated name replaces
		// the earlier reward.
		json.iterate("reward", new TowerFloorLoader(this, 1));

		constants = Physics.fromJson(json.get("constants"));
		// Both requirement strings default to "none" and guideline defaults to true, as in Arena.
		callRequirement = StringFormat.parseCallRequirement(json.getString("call-req", "none"));
		cushionRequirement = StringFormat.parseCushionRequirement(json.getString("cushion-req", "none"));
		guideline = json.getBoolean("guideline", true);
	}

	@Override
	public String toString() {
		return "TowerFloor{"
				+ "owners='" + owners + '\''
				+ ", rewardByRule=" + rewardByRule + '}';
	}

	public static final ArrayList<TowerFloor> floors = new ArrayList<TowerFloor>();

	static {
		AppHelper.callSafely(new StartupAction(17), false);
	}
}
