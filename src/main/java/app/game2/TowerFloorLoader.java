/*
 * Iterate handler that fills a TowerFloor: type 0 adds each element to owners as a Player, and any
 * other type stores a ChestReward under the element's name in rewardByRule.
 */
package app.game2;

import com.badlogic.gdx.utils.JsonValue;

import billiards.game.Player;

public final class TowerFloorLoader implements JsonValue.IterateHandler {
	public TowerFloorLoader(TowerFloor fl, int type) {
		this.type = type;
		this.floor = fl;
	}

	@Override
	public void handle(JsonValue event) {
		switch (type) {
			case 0:
				floor.owners.add(new Player(event));
				break;
			default:
				floor.rewardByRule.put(event.name(), new ChestReward(null, event));
				break;
		}
	}

	public final int type;
	public final TowerFloor floor;
}
