/*
 * Takes a JSON message and its type, returns JSON, and names its supported types.
 */
package app.api2;

import com.badlogic.gdx.utils.JsonValue;

public interface MessageHandler {
    JsonValue handleMessage(JsonValue message, String type);

    String[] getSupportedTypes();
}
