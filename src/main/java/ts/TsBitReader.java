package ts;

/**
 * Reads bit fields, most significant bit first, from a byte array.
 */
public final class TsBitReader {
    public final byte[] data;
    public final int limit;
    private int byteOffset;
    private int bitOffset;

    public TsBitReader(byte[] data, int limit) {
        this.data = data;
        this.limit = limit;
    }

    public int getBytePosition() {
        return byteOffset + (bitOffset + 7) / 8;
    }

    /**
     * Moves to the given position in bits.
     */
    public void setPosition(int position) {
        byteOffset = position / 8;
        bitOffset = position - byteOffset * 8;
    }

    public void skipBits(int count) {
        setPosition(byteOffset * 8 + bitOffset + count);
    }

    public void skipBytes(int count) {
        byteOffset += count;
    }

    public int readBits(int count) {
        int value = 0;
        for (int i = 0; i < count; i++) {
            int bit = (data[byteOffset] >> (7 - bitOffset)) & 1;
            value = value << 1 | bit;
            bitOffset++;
            if (bitOffset == 8) {
                bitOffset = 0;
                byteOffset++;
            }
        }
        return value;
    }

    /**
     * Reads length whole bytes into buffer from the next byte boundary.
     */
    public void readBytes(int length, byte[] buffer) {
        if (bitOffset != 0) {
            bitOffset = 0;
            byteOffset++;
        }
        System.arraycopy(data, byteOffset, buffer, 0, length);
        byteOffset += length;
    }
}
