package gif;

import com.badlogic.gdx.graphics.Pixmap;

import java.io.IOException;
import java.io.OutputStream;

/**
 * Writes the parts of an animated GIF89a file: the caller writes the header, the screen and image
 * descriptors and the trailer, and this class maps each frame onto the quantizer's palette and
 * writes colour tables, the loop and graphic-control extensions and the LZW-coded image data.
 */
public final class GifWriter {
    public DitherMode ditherMode;
    public boolean loopForever;
    /** Palette index shown as transparent, -1 for none. */
    public int transparentIndex;
    /** Frame time in milliseconds. */
    public int frameDelay;
    public boolean started;
    public boolean[] usedColors;
    /** Colour table size is 2^(bitDepth+1). */
    public int bitDepth;
    public int lastIndex;
    public boolean firstFrame;
    public boolean sized;
    public int frameCount;
    /** Dither strength, 0 to 1. */
    public float quality;
    public QuantizerState quantizer;
    public OutputStream out;
    public int width, height;
    public Pixmap frame;
    /** Colour table of the current frame, RGB triples. */
    public byte[] palette;
    /** Palette indices of the last frame written. */
    public byte[] previous;
    public byte[] indexedPixels;

    /** Builds the colour table and maps the frame's pixels onto it. */
    public void prepareFrame() {
        QuantizerState q = this.quantizer;
        int tableSize = 1 << (this.bitDepth + 1);
        byte[] table = new byte[tableSize * 3];
        for (int i = 0; i < Math.min(tableSize, q.paletteSize); i++) {
            int c = q.colorsTable[i];
            table[i * 3] = (byte) (c >>> 24);
            table[i * 3 + 1] = (byte) (c >>> 16);
            table[i * 3 + 2] = (byte) (c >>> 8);
        }
        this.palette = table;

        int w = this.width, h = this.height;
        byte[] pixels = new byte[w * h];
        boolean[] used = this.usedColors;
        if (used == null || used.length < tableSize)
            used = this.usedColors = new boolean[tableSize];
        else
            java.util.Arrays.fill(used, false);

        boolean diffuse = this.ditherMode == DitherMode.BURKES;
        float strength = Math.max(0.0F, Math.min(1.0F, this.quality)) * q.decay;
        // error rows for the current and the next line, two pixels of margin on each side
        float[][] cur = new float[3][w + 4];
        float[][] next = new float[3][w + 4];
        boolean transparent = false;
        Pixmap frame = this.frame;
        for (int y = 0; y < h; y++) {
            for (int x = 0; x < w; x++) {
                int rgba = frame.getPixel(x, h - 1 - y); // frames read back from GL run bottom-up
                int index;
                if ((rgba & 0x80) == 0) {
                    index = 0;
                    transparent = true;
                } else {
                    int r = rgba >>> 24, g = rgba >>> 16 & 0xFF, b = rgba >>> 8 & 0xFF;
                    if (diffuse) {
                        r = clamp(r + cur[0][x + 2]);
                        g = clamp(g + cur[1][x + 2]);
                        b = clamp(b + cur[2][x + 2]);
                    }
                    index = q.indexOf(r, g, b);
                    if (diffuse) {
                        int c = q.colorsTable[index];
                        spread(cur, next, x, (r - (c >>> 24)) * strength, 0);
                        spread(cur, next, x, (g - (c >>> 16 & 0xFF)) * strength, 1);
                        spread(cur, next, x, (b - (c >>> 8 & 0xFF)) * strength, 2);
                    }
                }
                pixels[y * w + x] = (byte) index;
                used[index] = true;
            }
            float[][] t = cur;
            cur = next;
            next = t;
            for (float[] row : next)
                java.util.Arrays.fill(row, 0.0F);
        }
        this.transparentIndex = transparent ? 0 : -1;
        this.previous = this.indexedPixels;
        this.indexedPixels = pixels;
    }

    /** Burkes: 8 and 4 to the right, 2 4 8 4 2 on the next line, out of 32. */
    private static void spread(float[][] cur, float[][] next, int x, float error, int channel) {
        float e = error / 32.0F;
        float[] c = cur[channel], n = next[channel];
        c[x + 3] += e * 8;
        c[x + 4] += e * 4;
        n[x] += e * 2;
        n[x + 1] += e * 4;
        n[x + 2] += e * 8;
        n[x + 3] += e * 4;
        n[x + 4] += e * 2;
    }

    private static int clamp(float v) {
        return v < 0 ? 0 : v > 255 ? 255 : (int) v;
    }

    /** Little-endian 16-bit value. */
    public void writeShort(int value) throws IOException {
        this.out.write(value & 0xFF);
        this.out.write(value >>> 8 & 0xFF);
    }

    public void writePalette() throws IOException {
        this.out.write(this.palette, 0, this.palette.length);
    }

    /** NETSCAPE2.0 application extension: loop count 0 repeats for ever. */
    public void writeLoopExtension() throws IOException {
        OutputStream o = this.out;
        o.write(0x21);
        o.write(0xFF);
        o.write(11);
        for (int i = 0; i < 11; i++)
            o.write("NETSCAPE2.0".charAt(i));
        o.write(3);
        o.write(1);
        writeShort(this.loopForever ? 0 : 1);
        o.write(0);
    }

    /**
     * Graphic control extension: delay in hundredths of a second; with a transparent index the
     * frame is cleared to the background before the next one.
     */
    public void writeGraphicControl() throws IOException {
        OutputStream o = this.out;
        o.write(0x21);
        o.write(0xF9);
        o.write(4);
        boolean transparent = this.transparentIndex >= 0;
        o.write(transparent ? (2 << 2) | 1 : 0);
        writeShort(Math.round(this.frameDelay / 10.0F));
        o.write(transparent ? this.transparentIndex : 0);
        o.write(0);
    }

    /** The frame's palette indices, LZW-coded in sub-blocks of up to 255 bytes. */
    public void writeImageData() throws IOException {
        int minCodeSize = Math.max(2, this.bitDepth + 1);
        this.out.write(minCodeSize);
        new Lzw(this.out, minCodeSize).encode(this.indexedPixels);
        this.out.write(0);
    }

    /** GIF variant of LZW: variable code width up to 12 bits, clear code when the table is full. */
    private static final class Lzw {
        private static final int TABLE = 5003;
        private final OutputStream out;
        private final int minCodeSize;
        private final int[] keys = new int[TABLE];
        private final int[] codes = new int[TABLE];
        private final byte[] block = new byte[255];
        private int blockLength;
        private int bitBuffer, bitCount;
        private int codeSize, nextCode;

        Lzw(OutputStream out, int minCodeSize) {
            this.out = out;
            this.minCodeSize = minCodeSize;
        }

        void encode(byte[] pixels) throws IOException {
            int clear = 1 << minCodeSize, end = clear + 1;
            reset(clear);
            emit(clear);
            if (pixels.length > 0) {
                int prefix = pixels[0] & 0xFF;
                for (int i = 1; i < pixels.length; i++) {
                    int c = pixels[i] & 0xFF;
                    int key = c << 12 | prefix;
                    int slot = find(key);
                    if (keys[slot] == key) {
                        prefix = codes[slot];
                        continue;
                    }
                    emit(prefix);
                    if (nextCode < 4096) {
                        keys[slot] = key;
                        codes[slot] = nextCode++;
                        // the decoder widens its codes one step later than the table grows
                        if (nextCode > (1 << codeSize) && codeSize < 12)
                            codeSize++;
                    } else {
                        emit(clear);
                        reset(clear);
                    }
                    prefix = c;
                }
                emit(prefix);
            }
            emit(end);
            if (bitCount > 0)
                put(bitBuffer & 0xFF);
            flushBlock();
        }

        private void reset(int clear) {
            java.util.Arrays.fill(keys, -1);
            codeSize = minCodeSize + 1;
            nextCode = clear + 2;
        }

        private int find(int key) {
            int slot = (key * 31 + (key >>> 12)) % TABLE;
            if (slot < 0)
                slot += TABLE;
            while (keys[slot] != -1 && keys[slot] != key)
                slot = slot + 1 == TABLE ? 0 : slot + 1;
            return slot;
        }

        private void emit(int code) throws IOException {
            bitBuffer |= code << bitCount;
            bitCount += codeSize;
            while (bitCount >= 8) {
                put(bitBuffer & 0xFF);
                bitBuffer >>>= 8;
                bitCount -= 8;
            }
        }

        private void put(int b) throws IOException {
            block[blockLength++] = (byte) b;
            if (blockLength == 255)
                flushBlock();
        }

        private void flushBlock() throws IOException {
            if (blockLength > 0) {
                out.write(blockLength);
                out.write(block, 0, blockLength);
                blockLength = 0;
            }
        }
    }
}
