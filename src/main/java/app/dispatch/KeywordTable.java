package app.dispatch;

import com.badlogic.gdx.utils.JsonValue;

import packet.PacketWriter;

import java.util.HashMap;
import java.util.Set;

/** A list of keywords that can be used to reduce packet sizes. */
public final class KeywordTable {

    private static final String EXCEPTION_IS_DUPLICATE = "Duplicate keyword ";
    public final JsonValueCodec valueCodec = new JsonValueCodec(this);

    /**
     * Tables to convert keyword ids to and from strings.
     */
    public final HashMap<Integer, String> keywordsById = new HashMap<>();
    public final HashMap<String, Integer> idsByKeyword = new HashMap<>();

    public final int limit;

    /**
     * Ids are assigned from 0 upward in the set's iteration order. Reader and writer must build
     * tables from the same keywords in the same order, or the same id names different strings.
     */
    public KeywordTable(Set<String> keywords) {
        limit = 14;
        int id = 0;
        for(String keyword: keywords) {
            // Check for duplicates.
            if(idsByKeyword.containsKey(keyword))
                throw new IllegalArgumentException(EXCEPTION_IS_DUPLICATE + keyword);
            keywordsById.put(id, keyword);
            idsByKeyword.put(keyword, id);
            id++;
        }
    }

    /**
     * Output is a 255 signature byte, then the limit, then the value as encoded by valueCodec.
     */
    public final void write(PacketWriter writer, JsonValue origin) {
        // Signature byte: 255.
        writer.writeByte(255);
        // Write the limit as a VarInt if the writer uses them.
        if(writer.useVarInt) writer.writeVarInt(limit);
        // Else write the limit as a fixed-size little-endian integer.
        else {
            // The fixed form puts limit in the low byte and zero in the other three. For example,
            // 14 becomes 0E 00 00 00, which is little-endian only while limit stays within 0 to
            // 255.
            writer.ensureCapacity(4);
            byte[] buffer = writer.buffer;
            int position = writer.position;
            writer.position = position + 4;
            buffer[position] = (byte) limit;
            buffer[position + 1] = (byte) 0;
            buffer[position + 2] = (byte) 0;
            buffer[position + 3] = (byte) 0;
        }
        // Write the JsonValue.
        valueCodec.write(writer, origin);
    }
}
