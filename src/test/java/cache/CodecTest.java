/*
 * Round-trips messages through the binary JSON codec. SetBackedBase encodes and decodes against a
 * six-keyword set, KeywordTable writes the same form through a PacketWriter, and the reader is fed
 * malformed input. Every table gets its own copy of the keyword set.
 */
package cache;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.badlogic.gdx.utils.JsonReader;
import com.badlogic.gdx.utils.JsonValue;
import com.badlogic.gdx.utils.JsonWriter.OutputType;

import java.util.Arrays;
import java.util.LinkedHashSet;

import app.dispatch.KeywordTable;
import org.junit.Test;
import packet.PacketReader;
import packet.PacketWriter;

/** The binary JSON codec that the client and the game server speak (keyword table, 0xFF header). */
public class CodecTest {

    /**
     * A LinkedHashSet keeps the keywords in the listed order; every user copies it instead of
     * sharing it.
     */
    private static final LinkedHashSet<String> KEYWORDS =
            new LinkedHashSet<>(Arrays.asList("c", "Login", "sid", "secret", "balls", "ok"));

    private static SetBackedBase connection() {
        return new SetBackedBase(new LinkedHashSet<>(KEYWORDS)) { };
    }

    @Test
    public void messageSurvivesEncodeAndDecodeWithKeywordAndPlainKeys() {
        // Mixes keys in the table (c, sid, secret, balls, ok) with keys outside it (x, empty,
        // zero, name). It also carries a long beyond int range, a negative double, null, an empty
        // string, zero and a keyword used as a value.
        JsonValue message = new JsonReader().parse("{c:Login,sid:1234567890123,secret:\"s3\",x:-2.5,"
                + "balls:[1,2,{ok:true,n:null}],empty:\"\",zero:0,name:Login}");
        SetBackedBase api = connection();
        byte[] bytes = api.encode(message);
        // 0xFF marks the binary form, and the test pins the byte after it at 14.
        assertEquals((byte) 0xFF, bytes[0]);
        assertEquals(14, bytes[1]);
        JsonValue back = api.decode(bytes);
        // Comparing the minimal JSON text checks every key, value and nesting at once.
        assertEquals(message.toJson(OutputType.minimal), back.toJson(OutputType.minimal));
        assertEquals(1234567890123L, back.getLong("sid"));
        assertEquals(-2.5, back.getDouble("x"), 1e-9);
        assertTrue(back.get("balls").get(2).getBoolean("ok"));
    }

    @Test
    public void fixedFormHeaderAndLongsAreReadBack() {
        // -9000000000 needs more than 32 bits, so the long path is taken.
        JsonValue message = new JsonReader().parse("{c:Login,sid:-9000000000,list:[5,6]}");
        KeywordTable table = new KeywordTable(new LinkedHashSet<>(KEYWORDS));
        // The header is written through PacketWriter(16, false), and decode must still accept it;
        // its third byte is 0.
        PacketWriter writer = new PacketWriter(16, false);
        table.write(writer, message);
        byte[] bytes = writer.toBytes();
        assertEquals(0, bytes[2]);
        JsonValue back = connection().decode(bytes);
        assertEquals(-9000000000L, back.getLong("sid"));
        assertEquals(6, back.get("list").getInt(1));
    }

    @Test
    public void textJsonIsParsedAsText() throws Exception {
        // Bytes without the binary header are parsed as JSON text. An empty array yields null
        // rather than an exception.
        assertEquals("Login", connection().decode("{\"c\":\"Login\"}".getBytes("utf-8")).getString("c"));
        assertNull(connection().decode(new byte[0]));
    }

    @Test
    public void readerRejectsUnknownKeywordIdsAndDuplicateKeywords() {
        // Writes a tag byte, keyword id 99 and a long. With only six keywords there is no id 99,
        // so read must throw and name that id.
        PacketWriter writer = new PacketWriter();
        writer.writeByte(0xC5);
        writer.writeVarInt(99);
        writer.writeVarLong(1);
        try {
            new KeywordTable(new LinkedHashSet<>(KEYWORDS)).valueCodec.read(new PacketReader(writer.toBytes()));
            fail("an id outside the table must not be read");
        } catch (IllegalArgumentException expected) {
            assertTrue(expected.getMessage().contains("99"));
        }
        try {
            // A hand-made Set whose iterator yields c twice, which a real Set can't hold, reaches
            // the constructor's duplicate check.
            new KeywordTable(new java.util.AbstractSet<String>() {
                public java.util.Iterator<String> iterator() { return Arrays.asList("c", "c").iterator(); }
                public int size() { return 2; }
            });
            fail("a duplicate keyword must be refused");
        } catch (IllegalArgumentException expected) {
            assertTrue(expected.getMessage().contains("c"));
        }
    }
}
