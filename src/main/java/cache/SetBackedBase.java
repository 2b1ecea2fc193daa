package cache;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.utils.JsonReader;
import com.badlogic.gdx.utils.JsonValue;

import java.io.UnsupportedEncodingException;
import java.util.HashMap;
import java.util.LinkedHashSet;

import app.api2.MessageHandler;
import app.dispatch.KeywordTable;
import packet.PacketReader;
import packet.PacketWriter;

/**
 * Base of the server connections: the binary JSON codec over a keyword table built from the given
 * keyword set, and the handlers that answer messages by command name (field "c").
 */
public abstract class SetBackedBase {

    public final KeywordTable table;
    /** Command name to the handler registered last for it. */
    public final HashMap handlers = new HashMap();

    public SetBackedBase(LinkedHashSet keywords) {
        this.table = new KeywordTable(keywords);
    }

    /** Adds the handler under each command name it supports. */
    public final void register(MessageHandler handler) {
        synchronized (handlers) {
            for (String type : handler.getSupportedTypes())
                handlers.put(type, handler);
        }
    }

    /**
     * Passes the message to the handler of its command; the handler's reply, if any, is returned.
     * A command with no handler is logged and gets no reply.
     */
    public JsonValue processMessage(JsonValue message) {
        String type = message.getString("c", null);
        MessageHandler handler;
        synchronized (handlers) {
            handler = (MessageHandler) handlers.get(type);
        }
        if (handler == null) {
            Gdx.app.log("API", "No handler for " + type);
            return null;
        }
        return handler.handleMessage(message, type);
    }

    /** The 0xFF signature, the keyword-table limit, then the value. */
    public final byte[] encode(JsonValue value) {
        PacketWriter writer = new PacketWriter();
        table.write(writer, value);
        return writer.toBytes();
    }

    /**
     * Reads a packet written by encode. Text JSON (starting with '{' or '[') is parsed as text, and
     * binary without the signature is read from its first byte.
     */
    public final JsonValue decode(byte[] bytes) {
        if (bytes == null || bytes.length == 0)
            return null;
        if (bytes[0] == '{' || bytes[0] == '[') {
            try {
                return new JsonReader().parse(new String(bytes, "utf-8"));
            } catch (UnsupportedEncodingException e) {
                throw new RuntimeException(e);
            }
        }
        PacketReader reader = new PacketReader(bytes, bytes.length);
        if (bytes[0] == (byte) 0xFF) {
            reader.readByte();
            reader.readHeader();
        }
        return table.valueCodec.read(reader);
    }
}
