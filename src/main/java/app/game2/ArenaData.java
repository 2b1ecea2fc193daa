/*
 * Records one player's results for one arena: win and loss counts plus unlocked and cleared flags,
 * saved as a JSON entry named by the arena code. isAvailable treats the first arena as open even
 * when it has not been unlocked.
 */
package app.game2;

import com.badlogic.gdx.utils.JsonValue;

import app.model.JsonModel;

public final class ArenaData extends JsonModel {
	public final Arena arena;
	public int wins, losses;
	public boolean unlocked, cleared;

	public boolean isAvailable() {
		// Identity comparison works because every Arena comes from the single static table.
		return unlocked || arena == Arena.first;
	}

	@Override
	public JsonValue toJson() {
		return new JsonValue().name(arena.code)
				.add("win", wins, 0)
				.add("lose", losses, 0)
				.add("unlocked", unlocked, true)
				.add("cleared", cleared, false);
	}

	@Override
	public String toString() {
		return "ArenaData{"
				+ " win=" + wins
				+ ", lose=" + losses
				+ ", unlocked=" + unlocked
				+ ", cleared=" + cleared
				+ '}' + "\n";
	}


	public ArenaData(Arena a) {
		this.arena = a;
		wins = 0;
		losses = 0;
		unlocked = false;
		cleared = false;
	}

	/**
	 * Arena.getByCode throws for an unknown code and returns null for an empty name.
	 */
	public ArenaData(JsonValue json) {
		arena = Arena.getByCode(json.name());
		wins = json.getInt("win", 0);
		losses = json.getInt("lose", 0);
		// A missing "unlocked" key reads as true, while a record made with the Arena constructor
		// starts locked.
		unlocked = json.getBoolean("unlocked", true);
		cleared = json.getBoolean("cleared", false);
	}
}
