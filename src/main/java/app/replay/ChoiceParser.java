/*
 * Turns JSON array entries into contacts, string triples or raw values depending on kind, and
 * appends each one to the shared list in iteration order.
 */
package app.replay;

import billiards.game.BallContact;
import billiards.game.Contact;
import billiards.game.CushionContact;
import billiards.game.HitContact;
import billiards.game.PotContact;
import com.badlogic.gdx.utils.JsonValue;
import app.text.StringFormat;

import java.util.LinkedList;

/**
 * Collects the entries of a JSON array into a list; {@link #kind} selects how each entry is read.
 */
public final class ChoiceParser
implements JsonValue.IterateHandler {

	public final int        kind;
	public final LinkedList sink;

	public ChoiceParser(LinkedList sink, int kind) {
		this.kind = kind;
		this.sink = sink;
	}

	@Override
	public final void handle(JsonValue value) {

		switch(this.kind) {

			// outcome
			case 0: {

				// The "name" field picks the contact class. Any name other than the four listed
				// aborts the iteration; for example, an entry named X throws "Outcome X not
				// supported".
				String kind = value.getString("name");

				Contact item;

				switch(kind) {
					case "CushionContact": item = new CushionContact(value); break;
					case "BallContact"   : item = new BallContact(value);    break;
					case "Hit"           : item = new HitContact(value);     break;
					case "Pot"           : item = new PotContact(value);     break;
					default: throw new IllegalArgumentException(StringFormat.concat("Outcome ", kind, " not supported"));
				}

				this.sink.add(item);
				return;

			}

			// title, style and action
			case 1: {

				String title = value.getString("title");
				String style = value.getString("style");
				String action = value.getString("action");

				// The three fields are stored in title, style, action order.
				StringTriple entry = new StringTriple(
					title,
					style,
					action
				);
				this.sink.add(entry);
				return;

			}

			// raw value
			default: {

				// Any kind other than 0 and 1 appends the JsonValue itself, unparsed.
				this.sink.add(value);
				return;

			}

		}

	}
}
