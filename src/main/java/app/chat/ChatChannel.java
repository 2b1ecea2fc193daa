package app.chat;

import com.badlogic.gdx.utils.JsonValue;

/**
 * A report that is sent as JSON.
 */
public interface ChatChannel {
    JsonValue toJson();
}
