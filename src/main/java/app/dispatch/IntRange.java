package app.dispatch;

import com.badlogic.gdx.utils.JsonValue;

/**
 * Represents a range of integers (minimum and maximum).
 */
public final class IntRange implements JsonSerializable {
    /**
     * Both bounds are inclusive. When from is greater than to, no value is contained.
     */
    public boolean contains(int i) { return i >= from && i <= to; }

    @Override public JsonValue toJson() {
        return new JsonValue()
                .add("from", from, 0)
                .add("to", to, Integer.MAX_VALUE);
    }

    public IntRange() {}
    public IntRange(int from, int to) { this.from = from; this.to = to; }
    /**
     * A null json or a missing field gives from 0 and to Integer.MAX_VALUE, which covers every
     * non-negative int.
     */
    public IntRange(JsonValue json) {
        int from = json != null ? json.getInt("from", 0) : 0;
        int to = json != null ? json.getInt("to", Integer.MAX_VALUE) : Integer.MAX_VALUE;
        this.from = from;
        this.to = to;
    }

    /** Minimum value of the range. */
    public int from;
    /** Maximum value of the range. */
    public int to;
}
