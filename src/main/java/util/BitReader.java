/*
 * Reads big-endian integers, UTF-8-style coded numbers and strings from data, moving position
 * forward by the bytes taken; setPosition and skip reject a position outside 0 to limit, while the
 * fixed-width reads index data without that check.
 */
package util;

import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;

/**
 * Reads big-endian values from a byte array: position is the next byte to read, limit the end of
 * the readable data.
 */
public final class BitReader {
    public byte[] data;
    public int position;
    public int limit;

    public BitReader(byte[] data) {
        this(data, data.length);
    }

    public BitReader(byte[] data, int limit) {
        this.data = data;
        this.limit = limit;
    }

    public int bytesRemaining() {
        return limit - position;
    }

    public void setPosition(int position) {
        if (position < 0 || position > limit) {
            throw new IllegalArgumentException();
        }
        this.position = position;
    }

    public void skip(int count) {
        // A negative count moves back; the check in setPosition applies either way.
        setPosition(position + count);
    }

    public int readUnsignedByte() {
        return data[position++] & 0xFF;
    }

    public int readUnsignedShort() {
        return (data[position++] & 0xFF) << 8 | (data[position++] & 0xFF);
    }

    public int readUnsignedInt24() {
        return (data[position++] & 0xFF) << 16 | (data[position++] & 0xFF) << 8 | (data[position++] & 0xFF);
    }

    public long readUnsignedInt() {
        return (data[position++] & 0xFFL) << 24 | (data[position++] & 0xFFL) << 16
                | (data[position++] & 0xFFL) << 8 | (data[position++] & 0xFFL);
    }

    public long readLong() {
        long value = 0L;
        for (int i = 0; i < 8; i++) {
            // The first byte read lands in the top eight bits; eight 0xFF bytes give -1.
            value = value << 8 | (data[position++] & 0xFFL);
        }
        return value;
    }

    /**
     * Reads a number coded like a UTF-8 character (1 to 7 bytes); throws when the bytes are not such
     * a code.
     */
    public long readVarLong() {
        // The byte is sign-extended here, so the mask below is what clears the high marker bits;
        // for 0xC3 (110 00011) the first zero is bit 5, leaving value 3 and length 2.
        long value = data[position];
        int length = 0;
        for (int bit = 7; bit >= 0; bit--) {
            if ((value & (1L << bit)) == 0) {
                if (bit < 6) {
                    value &= (1L << bit) - 1;
                    length = 7 - bit;
                } else if (bit == 7) {
                    length = 1;
                }
                break;
            }
        }
        // A first byte of the form 10xxxxxx, or 0xFF, finds no usable zero bit and leaves length
        // 0.
        if (length == 0) {
            throw new NumberFormatException("Invalid UTF-8 sequence first byte: " + value);
        }
        for (int i = 1; i < length; i++) {
            int next = data[position + i];
            if ((next & 0xC0) != 0x80) {
                throw new NumberFormatException("Invalid UTF-8 sequence continuation byte: " + value);
            }
            // Each continuation byte adds six bits: 0xC3 0xA9 gives 3 << 6 | 0x29 = 233.
            value = value << 6 | (next & 0x3F);
        }
        // Position moves only after every byte has passed, so a throw leaves it unchanged.
        position += length;
        return value;
    }

    public String readString(int length, Charset charset) {
        String result = new String(data, position, length, charset);
        position += length;
        return result;
    }

    /**
     * Reads up to the next zero byte, which is skipped; null when nothing is left.
     */
    public String readNullTerminatedString() {
        if (bytesRemaining() == 0) {
            return null;
        }
        int end = position;
        while (end < limit && data[end] != 0) {
            end++;
        }
        String result = new String(data, position, end - position, StandardCharsets.UTF_8);
        position = end;
        // Without a zero byte before limit, the rest is returned and position stays at limit.
        if (position < limit) {
            position++;
        }
        return result;
    }
}
