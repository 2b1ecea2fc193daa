package app.dispatch;

import com.badlogic.gdx.utils.JsonValue;

/** Allows this class to be converted to a {@link JsonValue}. */
public interface JsonSerializable extends JsonValue.JsonConvertible {
    /**
     * DoubleRange and IntRange implement this to emit their from and to bounds.
     */
    JsonValue toJson();
}
