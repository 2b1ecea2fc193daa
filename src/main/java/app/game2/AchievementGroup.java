/*
 * Loads every achievement group once, in the static initializer, from data/pool/Achievement.dat.
 * Each top-level entry becomes a group keyed by its name, and its "achievements" children are
 * handed to a CallbackDispatcher while the group is constructed. findByCode returns null for a
 * missing, null or empty code, and getByCode throws instead.
 */
package app.game2;

import com.badlogic.gdx.utils.JsonValue;

import app.game.AppHelper;
import app.scheduling.CallbackDispatcher;
import app.text.StringFormat;

import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.LinkedList;

public final class AchievementGroup {
	public final String code;
	public final LinkedList achievements;

	public AchievementGroup(JsonValue json) {
		this.code = json.name();
		achievements = new LinkedList();

		json.iterate("achievements", new CallbackDispatcher(this, 17));
	}

	public Achievement findAchievement(String achCode) {
		for (Object obj : achievements) {
			Achievement a = (Achievement) obj;
			// Linear search in declaration order: the first achievement with an equal code wins,
			// and null means no match.
			if (a.code.equals(achCode)) return a;
		}
		return null;
	}

	@Override
	public String toString() {
		return "AchievementGroup{"
				+ "code='" + code + '\''
				+ ", achievements=" + String.valueOf(achievements) + '}';
	}


	public static AchievementGroup getByCode(String code) {
		final AchievementGroup group = findByCode(code);
		// Turns a missing group into an IllegalArgumentException naming the code, for callers that
		// cannot continue without it.
		if (group == null) {
			throw new IllegalArgumentException(StringFormat.concat("AchievementGroup with code = ", code, " not found"));
		}

		return group;
	}

	public static AchievementGroup findByCode(String code) {
		if (code == null || code.isEmpty()) return null;
		return (AchievementGroup) groupsByCode.get(code);
	}

	/**
	 * Keeps file order and is filled only by the static block below.
	 */
	public static final LinkedHashMap groupsByCode;

	static {
		groupsByCode = new LinkedHashMap();
		// An exception stops loading at that entry; groups already put stay in the map, and the
		// error goes to AppHelper.handleError.
		try {
			byte[] dat = AppHelper.readFileBytes("data/pool/Achievement.dat");
			final JsonValue json = AppHelper.parseJsonBytes(dat);
			Iterator iterator = json.iterator();
			while (iterator.hasNext()) {
				final JsonValue value = (JsonValue) iterator.next();
				AchievementGroup group = new AchievementGroup(value);
				groupsByCode.put(group.code, group);
			}
		} catch (Exception ex) {
			AppHelper.handleError(false, ex);
		}
	}
}
