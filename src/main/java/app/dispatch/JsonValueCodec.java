package app.dispatch;

import com.badlogic.gdx.utils.JsonValue;

import packet.PacketReader;
import packet.PacketWriter;

import java.util.ArrayDeque;

/** Specific functionality to write JSON values to a packet. */
public final class JsonValueCodec {

    public final KeywordTable table;
    public JsonValueCodec(KeywordTable table) { this.table = table; }

    /**
     * Writes the header byte, then the key payload. A name id takes priority over the name. Key
     * kinds 0 and 1 carry no payload, so a null or empty name must come with a null nameId to
     * match its header.
     */
    public static void writeKey(PacketWriter writer, int typeDigit, String name, Integer nameId) {
        writer.write(typeDigit);
        if(nameId != null)
            writer.writeVarInt(nameId);
        else if(name != null && !name.isEmpty())
            writer.writeString(name);
        // Note: null or empty string key is implicit, no need to write string length.
    }

    /**
     * Reads one value with an explicit stack instead of recursion, so nesting depth does not grow
     * the call stack. A container's children are added to it until its 0 end byte.
     */
    public final JsonValue read(PacketReader reader) {
        // Objects and arrays whose children are still being read, innermost first.
        ArrayDeque<JsonValue> parents = new ArrayDeque<>();
        while(true) {
            // Read header.
            int keyDigit = reader.read();
            // 0 can mark an end because every type id is at least 1, so no value header is 0. An
            // end byte with no open container returns null.
            if(keyDigit == 0) {
                // Return null when object end is reached.
                if(parents.isEmpty()) return null;
                // The finished container already has its name. It becomes the result if it is the
                // outermost one; otherwise it becomes a child of the next open container.
                JsonValue finished = parents.pop();
                if(parents.isEmpty()) return finished;
                parents.peek().addChild(finished);
                continue;
            }
            // The low 6 bits hold the type id and the top 2 bits the key kind. For example, 0xC5
            // is key kind 3 (keyword id) with type 0x5 (long).
            int typeDigit = keyDigit & 63;
            keyDigit >>= 6;

            // Read key.
            String key;
            if(keyDigit == 0) key = null;
            else if(keyDigit == 1) key = "";
            else if(keyDigit == 2) key = reader.readString();
            else if(keyDigit == 3) {
                // If it is a number, we translate it to string here.
                int id = reader.readVarInt();
                // An id missing from this codec's table throws, so the writer must have used a
                // table with the same ids.
                key = table.keywordsById.get(id);
                if(key == null)
                    throw new IllegalArgumentException("No keyword for id " + id);
            }
            else throw new IllegalArgumentException("Key type " + keyDigit + " not supported");

            // Read value.
            JsonValue value;
            switch(typeDigit) {
                case 0x1:
                    // Construct object value; its children follow until the object end.
                    value = new JsonValue(JsonValue.ValueType.object);
                    value.setName(key);
                    parents.push(value);
                    continue;
                case 0x2:
                    // Construct array value; its children follow until the array end.
                    value = new JsonValue(JsonValue.ValueType.array);
                    value.setName(key);
                    parents.push(value);
                    continue;
                case 0x3:
                    // A regular string value.
                    value = new JsonValue(reader.readString());
                    break;
                case 0x4:
                    // A double value, stored as a long scaled by 1e6.
                    value = new JsonValue(reader.readLong() / 1e6d);
                    break;
                case 0x5:
                    // A regular long value.
                    value = new JsonValue(reader.readLong());
                    break;
                case 0x6: {
                    // If it is a number, we translate it to string here.
                    int id = reader.readVarInt();
                    String stringVal = table.keywordsById.get(id);
                    if(stringVal == null)
                        throw new IllegalArgumentException("No keyword for id " + id);
                    value = new JsonValue(stringVal);
                    break;
                }
                case 0x7:
                    // Construct string array value.
                    value = new JsonValue(JsonValue.ValueType.stringArray); {
                        // Elements follow the count with no header of their own, so they are
                        // unnamed. A count of 0 or less gives an empty array.
                        int size = reader.readVarInt();
                        while(size > 0) {
                            value.addChild(new JsonValue(reader.readString()));
                            size--;
                        }
                    }
                    break;
                case 0x8:
                    // Construct double array value.
                    value = new JsonValue(JsonValue.ValueType.doubleArray); {
                        int size = reader.readVarInt();
                        while(size > 0) {
                            value.addChild(new JsonValue(reader.readLong() / 1e6d));
                            size--;
                        }
                    }
                    break;
                case 0x9:
                    // Construct long array value.
                    value = new JsonValue(JsonValue.ValueType.longArray); {
                        int size = reader.readVarInt();
                        while(size > 0) {
                            value.addChild(new JsonValue(reader.readLong()));
                            size--;
                        }
                    }
                    break;
                // Type ids 0x10 to 0x15 are 16 to 21, still below 64, so they fit the 6-bit field.
                // Ids 0xA to 0xF have no case and throw.
                case 0x10:
                    value = new JsonValue(JsonValue.ValueType.nullValue);
                    break;
                case 0x11:
                    value = new JsonValue(false);
                    break;
                case 0x12:
                    value = new JsonValue(true);
                    break;
                case 0x13:
                    value = new JsonValue("");
                    break;
                case 0x14:
                    value = new JsonValue(0d);
                    break;
                case 0x15:
                    value = new JsonValue(0L);
                    break;
                default:
                    throw new IllegalArgumentException("Value type " + typeDigit + " not supported");
            }
            // Return JsonValue with key, if any, or add it to the enclosing object or array.
            value.setName(key);
            if(parents.isEmpty()) return value;
            parents.peek().addChild(value);
        }
    }
    /**
     * Recursive over children, so nesting depth is bounded by the call stack. Objects and arrays
     * end with a 0 byte, while typed arrays carry a leading count instead.
     */
    public final void write(PacketWriter writer, JsonValue origin) {
        // Write key, if any.
        String name = origin.name();
        int keyFlag;
        Integer nameId = null;
        if(name == null) keyFlag = 0;
        else if(name.isEmpty()) keyFlag = 1;
        else {
            // If string is in the table, we convert it here.
            nameId = table.idsByKeyword.get(name);
            keyFlag = nameId == null ? 0x2 : 0x3;
        }
        keyFlag = (byte)(keyFlag << 6); // The key kind goes in the top 2 bits, the type id in the rightmost 6 bits.
        // Write value.
        if(origin.isNull()) {
            // Null needs no payload, only its type id.
            writeKey(writer, keyFlag | 0x10, name, nameId);
            return;
        }
        switch(origin.type()) {
            case object: {
                writeKey(writer, keyFlag | 0x1, name, nameId);
                for(JsonValue value: origin)
                    write(writer, value);
                // Write object end.
                writer.write(0);
                return;
            }
            case array: {
                writeKey(writer, keyFlag | 0x2, name, nameId);
                for(JsonValue value: origin)
                    write(writer, value);
                // Write array end.
                writer.write(0);
                return;
            }
            case stringArray: {
                writeKey(writer, keyFlag | 0x7, name, nameId);
                // The count must equal the number of elements written, or the reader will misalign
                // on everything after the array.
                writer.writeVarInt(origin.size);
                for(JsonValue value: origin)
                    writer.writeString(value.asString());
                return;
            }
            case doubleArray: {
                writeKey(writer, keyFlag | 0x8, name, nameId);
                writer.writeVarInt(origin.size);
                for(JsonValue value: origin)
                    writer.writeLong((long)(value.asDouble() * 1e6d));
                return;
            }
            case longArray: {
                writeKey(writer, keyFlag | 0x9, name, nameId);
                writer.writeVarInt(origin.size);
                for(JsonValue value: origin)
                    writer.writeLong(value.asLong());
                return;
            }
            case stringValue: {
                String stringVal = origin.asString();
                // An empty string needs no payload, only its type id.
                if(stringVal.isEmpty()) {
                    writeKey(writer, keyFlag | 0x13, name, nameId);
                    return;
                }
                // If string is in the table, we convert it here.
                Integer stringValId = table.idsByKeyword.get(stringVal);
                if(stringValId == null) {
                    writeKey(writer, keyFlag | 0x3, name, nameId);
                    writer.writeString(stringVal);
                }
                else {
                    writeKey(writer, keyFlag | 0x6, name, nameId);
                    writer.writeVarInt(stringValId);
                }
                return;
            }
            case doubleValue: {
                double val = origin.asDouble();
                // A zero double needs no payload, only its type id.
                if(val == 0d) {
                    writeKey(writer, keyFlag | 0x14, name, nameId);
                    return;
                }
                writeKey(writer, keyFlag | 0x4, name, nameId);
                // The cast saturates, so magnitudes beyond about 9.2e12 are sent as Long.MAX_VALUE
                // or Long.MIN_VALUE.
                writer.writeLong((long)(val * 1e6d));
                return;
            }
            case longValue: {
                long val = origin.asLong();
                // A zero long needs no payload, only its type id.
                if(val == 0L) {
                    writeKey(writer, keyFlag | 0x15, name, nameId);
                    return;
                }
                writeKey(writer, keyFlag | 0x5, name, nameId);
                writer.writeLong(val);
                return;
            }
            case booleanValue:
                // Booleans are encoded entirely in the type id.
                writeKey(writer, keyFlag | (origin.asBoolean() ? 0x12 : 0x11), name, nameId);
        }
    }
}
