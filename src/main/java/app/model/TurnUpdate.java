package app.model;

import com.badlogic.gdx.utils.JsonValue;

import app.message2.MessageContent;

/**
 * A chat message pushed by the server (SendChatMessage): the place it was sent to (an arena match
 * or private room id, the key of AppHelper.listenersById), the sender's player id and the content.
 */
public final class TurnUpdate {
    /** The place id ("placeId"). */
    public final int channel;
    /** The sender's player id ("sender"), null when absent. */
    public final Long playerId;
    /** The message; null when the type is unknown. */
    public final MessageContent content;

    public TurnUpdate(JsonValue data) {
        this.channel = data.getInt("placeId", 0);
        JsonValue sender = data.get("sender");
        this.playerId = sender == null || sender.isNull() ? null : sender.asLong();
        JsonValue json = data.get("content");
        MessageContent parsed = null;
        if (json != null) {
            // The type names MessageContent.toJson writes: plain 1, emoticon 2, quote 3.
            String type = json.getString("type", "");
            int kind = "plain".equals(type) ? 1 : "emoticon".equals(type) ? 2 : "quote".equals(type) ? 3 : 0;
            if (kind != 0) {
                parsed = new MessageContent(kind, json.getString("data", null));
            }
        }
        this.content = parsed;
    }
}
