/*
 * Loads the daily bonus table from data/pool/DailyBonus.dat once, mapping each entry's name,
 * parsed as a day number, to a ChestReward built from the whole entry. getByDay throws
 * IllegalArgumentException when that day has no reward.
 */
package app.game2;

import com.badlogic.gdx.utils.JsonValue;

import java.util.Iterator;
import java.util.LinkedHashMap;

import app.game.AppHelper;
import app.text.StringFormat;

public final class AttendanceReward {
	public final int day;
	public final ChestReward reward;

	public AttendanceReward(int day, ChestReward reward) {
		this.day = day;
		this.reward = reward;
	}

	public static AttendanceReward getByDay(final int day) {
		// The int is boxed to Integer, which matches the Integer keys stored by the loader.
		AttendanceReward r = (AttendanceReward) rewardsByDay.get(day);
		if (r == null) {
			throw new IllegalArgumentException(StringFormat.surround(day, "AttendanceReward for day = ", " not found"));
		}
		return r;
	}

	public static final LinkedHashMap rewardsByDay;

	static {
		rewardsByDay = new LinkedHashMap();
		try {
			byte[] dat = AppHelper.readFileBytes("data/pool/DailyBonus.dat");
			final JsonValue json = AppHelper.parseJsonBytes(dat);

			final Iterator<JsonValue> it = json.iterator();
			while (it.hasNext()) {
				final JsonValue value = it.next();
				// A non-numeric entry name makes parseInt throw; loading stops there and the days
				// read before it stay in the map.
				int day = Integer.parseInt(value.name());
				AttendanceReward newValue = new AttendanceReward(day, new ChestReward(null, value));
				rewardsByDay.put(day, newValue);
			}
		} catch (Exception ex) {
			AppHelper.handleError(false, ex);
		}
	}
}
