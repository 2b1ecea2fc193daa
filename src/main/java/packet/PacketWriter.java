package packet;

import java.nio.charset.StandardCharsets;
import java.util.Arrays;

/**
 * A growing byte buffer for the binary JSON packets. Ints given to writeVarInt and string lengths
 * are unsigned LEB128 varints; longs are varints too while useVarInt is set, else 8 bytes
 * little-endian. PacketReader reads the same forms.
 */
public final class PacketWriter {

    public byte[] buffer;
    public int position;
    public boolean useVarInt;

    public PacketWriter() {
        this(64, true);
    }

    public PacketWriter(int capacity, boolean useVarInt) {
        this.buffer = new byte[Math.max(capacity, 16)];
        this.useVarInt = useVarInt;
    }

    /** Makes room for count more bytes after position. */
    public final void ensureCapacity(int count) {
        int needed = position + count;
        if (needed > buffer.length)
            buffer = Arrays.copyOf(buffer, Math.max(needed, buffer.length * 2));
    }

    /** Writes the low 8 bits of value. */
    public final void write(int value) {
        ensureCapacity(1);
        buffer[position++] = (byte) value;
    }

    public final void writeByte(int value) {
        write(value);
    }

    public final void writeBytes(byte[] bytes, int offset, int count) {
        ensureCapacity(count);
        System.arraycopy(bytes, offset, buffer, position, count);
        position += count;
    }

    /** Seven bits a byte, low bits first; the top bit marks that another byte follows. */
    public final void writeVarInt(int value) {
        writeVarLong(value & 0xFFFFFFFFL);
    }

    public final void writeVarLong(long value) {
        ensureCapacity(10);
        while ((value & ~0x7FL) != 0) {
            buffer[position++] = (byte) ((value & 0x7F) | 0x80);
            value >>>= 7;
        }
        buffer[position++] = (byte) value;
    }

    public final void writeLong(long value) {
        if (useVarInt) {
            writeVarLong(value);
            return;
        }
        ensureCapacity(8);
        for (int i = 0; i < 8; i++) {
            buffer[position++] = (byte) value;
            value >>>= 8;
        }
    }

    /** The UTF-8 byte count as a varint, then the bytes. */
    public final void writeString(String value) {
        byte[] bytes = value.getBytes(StandardCharsets.UTF_8);
        writeVarInt(bytes.length);
        writeBytes(bytes, 0, bytes.length);
    }

    /** A copy of the bytes written so far. */
    public final byte[] toBytes() {
        return Arrays.copyOf(buffer, position);
    }
}
