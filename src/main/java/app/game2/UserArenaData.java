/*
 * Keeps one ArenaData per Arena for the player, creating a fresh locked record the first time an
 * arena is asked for. load clears the map and rebuilds it from the "arenaData" child, and toJson
 * writes that map back under the same key.
 */
package app.game2;

import com.badlogic.gdx.utils.JsonValue;

import java.util.HashMap;

import app.game3.GameController;
import app.scheduling.CallbackDispatcher;

public abstract class UserArenaData extends SaveableModule {

	public final HashMap arenaData;

	public UserArenaData(GameController controller) {
		super(controller);

		arenaData = new HashMap();
	}

	public final ArenaData getArenaData(Arena aO) {
		// A null arena gives null and creates no record.
		if (aO == null) return null;

		// Arena does not override equals, so keys match only the same Arena instance from the
		// static table.
		ArenaData ad = (ArenaData) arenaData.get(aO);
		if (ad == null) {
			ad = new ArenaData(aO);
			arenaData.put(aO, ad);
		}
		return ad;
	}

	@Override
	public final String getType() {
		return "arena";
	}

	@Override
	public final JsonValue toJson() {
		return new JsonValue().add("arenaData", arenaData, new ConfigAdapter(5));
	}

	@Override
	public final void load(JsonValue json) {
		// Clearing first makes load replace state; null input leaves the map empty.
		arenaData.clear();

		if (json == null) return;

		json.iterate("arenaData", new CallbackDispatcher(this, 26));
	}

	@Override
	public final String toString() {
		return "UserArenaData{"
				+ "arenaData=" + String.valueOf(arenaData)
				+ '}';
	}
}
