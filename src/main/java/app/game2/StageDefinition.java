/*
 * Parses a stage definition in which every optional key is kept when present and null when absent.
 * "balls" goes into a TreeMap through a CallbackDispatcher, and "callOut", "guide" and
 * "image-animation" go into lists through ChoiceParser. "aim" and "controller" are kept as raw
 * JSON, so callers must check each field for null.
 */
package app.game2;

import com.badlogic.gdx.utils.JsonValue;

import java.util.LinkedList;
import java.util.TreeMap;

import app.replay.ChoiceParser;
import app.scheduling.CallbackDispatcher;

public final class StageDefinition {
	public final JsonValue controller;
	public final JsonValue aim;
	public final String next, focus;
	public final LinkedList callOut, guide, imageAnimation;

	public StageDefinition(JsonValue json) {

		json.name();
		if (json.has("balls")) {
			// TreeMap keeps the ball entries sorted by key.
			balls = new TreeMap();
			json.iterate("balls", new CallbackDispatcher(this, 23));
		} else {
			balls = null;
		}

		aim = (json.has("aim")) ? json.get("aim") : null;

		controller = (json.has("controller")) ? json.get("controller") : null;

		// The optional string keys are read only when present, so a missing key becomes null.
		next = (json.has("next")) ? json.getString("next") : null;

		focus = (json.has("focus")) ? json.getString("focus") : null;

		if (json.has("callOut")) {
			callOut = new LinkedList();
			json.iterate("callOut", new ChoiceParser(callOut, 2));
		} else {
			callOut = null;
		}

		if (json.has("guide")) {
			guide = new LinkedList();
			json.iterate("guide", new ChoiceParser(guide, 2));
		} else {
			guide = null;
		}

		if (json.has("image-animation")) {
			imageAnimation = new LinkedList();
			json.iterate("image-animation", new ChoiceParser(imageAnimation, 2));
		} else {
			imageAnimation = null;
		}
	}

	public final TreeMap balls;
}
