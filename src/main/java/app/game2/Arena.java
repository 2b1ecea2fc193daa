/*
 * Reads every arena once from data/pool/Arena.dat into arenasByCode, keyed by lowercased code in
 * file order, and keeps the first one as Arena.first. Each constructor call reads its display
 * data, clear requirement and reward, call and cushion requirements, guideline flag, entry cost
 * and match reward from one JSON entry, with defaults for the optional keys. getByCode lowercases
 * its argument the same way, so lookups ignore case.
 */
package app.game2;

import com.badlogic.gdx.utils.JsonValue;

import app.game.AppHelper;
import app.text.StringFormat;
import billiards.game.Physics;

import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Locale;

public final class Arena {
	public final String code;
	public final String name;
	public final com.badlogic.gdx.graphics.Color color;
	public final boolean extra;
	public final int clearRequirement;
	public final ChestReward clearReward;
	public final int callRequirement, cushionRequirement;
	public final boolean guideline;

	public final LinkedHashMap cost;
	public final ChestReward reward;

	public Arena(JsonValue json) {
		code = json.name();
		name = json.getString("name");
		color = com.badlogic.gdx.graphics.Color.valueOf(json.getString("color"));
		extra = json.getBoolean("extra", false);
		// When "clear-req" is missing, the requirement is 10.
		clearRequirement = json.getInt("clear-req", 10);
		clearReward = new ChestReward(null, json.get("clear-reward"));
		Physics.fromJson(json.get("constants"));
		// Both requirement strings default to "none" before they are parsed.
		callRequirement = StringFormat.parseCallRequirement(json.getString("call-req", "none"));
		cushionRequirement = StringFormat.parseCushionRequirement(json.getString("cushion-req", "none"));
		guideline = json.getBoolean("guideline", true);
		cost = Resource.parseCountsAt(json, "cost");
		reward = new ChestReward(null, json.get("reward"));

		json.getLong("wait-ms", 10000L);
		json.getLong("expire-ms", 12000L);
		json.getLong("rematch-ms", 20000L);
		json.getLong("score-distance", 100L);
		json.getFloat("turnDuration", 30.0F);
		json.getInt("zombieMinLevel", 0);
		json.getInt("zombieMaxLevel", 99);
	}

	public static Arena getByCode(String code) {
		// A null or empty code gives null, while a code that is not present throws; "Gold" and
		// "gold" find the same arena.
		if (code == null || code.isEmpty()) return null;

		Arena arena = (Arena) arenasByCode.get(code.toLowerCase(Locale.ENGLISH));
		if (arena == null) {
			throw new IllegalArgumentException(StringFormat.concat("Arena with code = ", code, " not found"));
		}
		return arena;
	}

	public String getDisplayName() {
		// Localized text is preferred, and the name from the data file is used when the lookup
		// returns null or an empty string.
		String name = AppHelper.getText("ARENA_NAME." + this.code);
		if (name == null || name.isEmpty()) return this.name;
		return name;
	}

	@Override
	public String toString() {
		return code + "-arena";
	}

	public static final Arena first;
	public static final LinkedHashMap arenasByCode;

	static {
		arenasByCode = new LinkedHashMap();
		try {
			byte[] dat = AppHelper.readFileBytes("data/pool/Arena.dat");
			final JsonValue json = AppHelper.parseJsonBytes(dat);

			Iterator iterator = json.iterator();
			while (iterator.hasNext()) {
				final JsonValue usData = (JsonValue) iterator.next();
				final Arena newArena = new Arena(usData);
				// Locale.ENGLISH keeps lowercasing independent of the device locale, so keys match
				// what getByCode builds.
				arenasByCode.put(newArena.code.toLowerCase(Locale.ENGLISH), newArena);
			}
		} catch (Exception ex) {
			AppHelper.handleError(false, ex);
		}

		// At least one arena must have loaded; otherwise next() throws NoSuchElementException
		// during class initialization.
		final Iterator it = arenasByCode.values().iterator();

		first = (Arena) it.next();
	}
}
