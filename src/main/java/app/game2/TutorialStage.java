/*
 * Loads every tutorial from data/pool/Tutorial.dat once, keyed by entry name. Each tutorial keeps
 * its "data" JSON, marked with name "tutorial", and its steps, filled through a
 * CallbackDispatcher, plus an optional first-time reward. getByCode is case-sensitive and throws
 * for a null, empty or unknown code.
 */
package app.game2;

import com.badlogic.gdx.utils.JsonValue;

import java.util.Iterator;
import java.util.LinkedHashMap;

import app.game.AppHelper;
import app.scheduling.CallbackDispatcher;
import app.text.StringFormat;

public final class TutorialStage {
	public TutorialStage(JsonValue json) {

		code = json.name();

		// "data" is required: without it data is null and the add below throws
		// NullPointerException, which the static loader catches.
		data = json.get("data");
		// Adds the name to the parsed JSON itself, so later readers of data see "tutorial" as the
		// name.
		data.add("name", "tutorial");

		steps = new LinkedHashMap();

		json.iterate("steps", new CallbackDispatcher(this, 22));


		// Optional; null means the tutorial gives no first-time reward.
		if (json.has("firstTimeReward")) {
			firstTimeReward = new ChestReward(null, json.get("firstTimeReward"));
		} else {
			firstTimeReward = null;
		}
	}

	@Override
	public String toString() {
		return "TutorialStage{" +
				"code='" + code + '\'' +
				", firstTimeReward=" + String.valueOf(firstTimeReward) +
				'}';
	}

	public final String code;
	public final ChestReward firstTimeReward;
	public final LinkedHashMap steps;
	public final JsonValue data;

	public static TutorialStage getByCode(String code) {
		TutorialStage tutorial;
		// Unlike Arena and Campaign, a null or empty code throws here instead of returning null.
		if (code == null || code.isEmpty()) {
			tutorial = null;
		} else {
			tutorial = (TutorialStage) stagesByCode.get(code);
		}

		if (tutorial == null) {
			throw new IllegalArgumentException(StringFormat.concat("TutorialStage with code = ", code, " not found"));
		}
		return tutorial;
	}


	public static final LinkedHashMap stagesByCode;

	static {
		stagesByCode = new LinkedHashMap();
		// An exception stops loading at that entry; tutorials already loaded stay in the map, and
		// the error goes to AppHelper.handleError.
		try {
			byte[] dat = AppHelper.readFileBytes("data/pool/Tutorial.dat");
			final JsonValue json = AppHelper.parseJsonBytes(dat);

			Iterator iterator = json.iterator();
			while (iterator.hasNext()) {
				final JsonValue usData = (JsonValue) iterator.next();
				TutorialStage newValue = new TutorialStage(usData);
				stagesByCode.put(newValue.code, newValue);
			}
		} catch (Exception ex) {
			AppHelper.handleError(false, ex);
		}

	}
}
