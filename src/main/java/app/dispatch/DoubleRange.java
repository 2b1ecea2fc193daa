package app.dispatch;

import com.badlogic.gdx.utils.JsonValue;

/** Represents a range of doubles (minimum and maximum). */
public final class DoubleRange implements JsonSerializable {
    /**
     * Both bounds start at 0, so a new range holds only 0.
     */
    public double from;
    public double to;

    @Override public final JsonValue toJson() {
        return new JsonValue()
                .add("from", from, 0d)
                .add("to", to, Double.MAX_VALUE);
    }
}
