/*
 * Fills a sorted map from a JSON object: each child's name, read as a byte, becomes the key for
 * the position parsed from that child, and every kind takes the same path.
 */
package app.replay;

import app.math.Angles;
import com.badlogic.gdx.utils.JsonValue;
import geom.Position;

import java.util.TreeMap;

public final class ByteMapLoader
implements JsonValue.IterateHandler {

	public final int kind;
	public final TreeMap map;

	public ByteMapLoader(TreeMap map, int kind) {
		this.kind = kind;
		this.map  = map;
	}

	@Override
	public final void handle(JsonValue value) {
		switch (this.kind) {
			case 0: {

				// Byte.valueOf throws NumberFormatException unless the name is an integer from
				// -128 to 127, and a repeated name replaces the earlier entry.
				Byte ball = Byte.valueOf(value.name());
				Position position = Angles.parse(value);

				this.map.put(ball, position);

				return;

			}
			default: {

				Byte ball = Byte.valueOf(value.name());
				Position position = Angles.parse(value);

				this.map.put(ball, position);

				return;

			}
		}
	}
}
