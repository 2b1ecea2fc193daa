package packet;

import java.nio.charset.StandardCharsets;

/**
 * Reads what PacketWriter writes, from bytes held in memory: buffer[position..limit). Longs are
 * varints while useVarInt is set (the default), else 8 bytes little-endian.
 */
public final class PacketReader {

    public final byte[] buffer;
    public int position;
    public final int limit;
    public boolean useVarInt = true;

    public PacketReader(byte[] buffer) {
        this(buffer, buffer.length);
    }

    public PacketReader(byte[] buffer, int length) {
        this.buffer = buffer;
        this.position = 0;
        this.limit = length;
    }

    public final int available() {
        return limit - position;
    }

    /** All bytes are in memory already, so this only checks that count more are there. */
    public final void fill(int count) {
        if (limit - position < count)
            throw new IndexOutOfBoundsException("Buffer underflow: " + count + " bytes needed, " + (limit - position) + " left");
    }

    /** The next byte as 0 to 255, or -1 at the end. */
    public final int read() {
        if (position >= limit)
            return -1;
        return buffer[position++] & 0xFF;
    }

    public final byte readByte() {
        fill(1);
        return buffer[position++];
    }

    /**
     * Reads the header that follows the 0xFF signature: the limit, as one varint byte or as 4
     * fixed little-endian bytes. The first value header is never 0, so a 0 after the first byte
     * marks the fixed form, which also switches longs to the fixed form.
     */
    public final int readHeader() {
        if (available() >= 4 && buffer[position + 1] == 0) {
            fill(4);
            int value = (buffer[position] & 0xFF) | (buffer[position + 1] & 0xFF) << 8
                    | (buffer[position + 2] & 0xFF) << 16 | (buffer[position + 3] & 0xFF) << 24;
            position += 4;
            useVarInt = false;
            return value;
        }
        useVarInt = true;
        return readVarInt();
    }

    public final int readVarInt() {
        return (int) readVarLong();
    }

    public final long readVarLong() {
        long result = 0;
        int shift = 0;
        while (true) {
            byte b = readByte();
            result |= (long) (b & 0x7F) << shift;
            if ((b & 0x80) == 0)
                return result;
            shift += 7;
            if (shift >= 64)
                throw new IllegalArgumentException("Malformed varint");
        }
    }

    public final long readLong() {
        if (useVarInt)
            return readVarLong();
        fill(8);
        long value = 0;
        for (int i = 0; i < 8; i++)
            value |= (long) (buffer[position++] & 0xFF) << (8 * i);
        return value;
    }

    public final String readString() {
        int length = readVarInt();
        fill(length);
        String value = new String(buffer, position, length, StandardCharsets.UTF_8);
        position += length;
        return value;
    }
}
