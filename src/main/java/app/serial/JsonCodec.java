/*
 * Turns a ChatChannel into compact JSON text through its JsonValue form, using one shared
 * stateless instance.
 */
package app.serial;

import com.badlogic.gdx.utils.JsonWriter;

import app.chat.ChatChannel;

/**
 * Encodes reports as compact JSON text.
 */
public final class JsonCodec {
    public static final JsonCodec instance = new JsonCodec();

    public String encode(ChatChannel report) {
        return report.toJson().toJson(JsonWriter.OutputType.json);
    }
}
