package gif;

/**
 * A palette of up to 256 RGBA8888 colours (index 0 is kept for transparent pixels) and the
 * lookup from a 15-bit colour (5 bits each of R, G and B: R in bits 10-14, G in 5-9, B in 0-4)
 * to a palette index.
 */
public final class QuantizerState {
    public final int[] colorsTable = new int[256];
    public final byte[] colorIndex = new byte[0x8000];
    public int paletteSize;
    /** How much of a pixel's colour error is passed on when dithering. */
    public float decay = 1.0F;

    public void init(int[] palette, byte[] lookup) {
        int size = Math.min(palette.length, this.colorsTable.length);
        System.arraycopy(palette, 0, this.colorsTable, 0, size);
        System.arraycopy(lookup, 0, this.colorIndex, 0, Math.min(lookup.length, this.colorIndex.length));
        this.paletteSize = size;
    }

    /** The palette index for an RGB colour (8 bits a channel). */
    public int indexOf(int r, int g, int b) {
        return this.colorIndex[(r >>> 3) << 10 | (g >>> 3) << 5 | (b >>> 3)] & 0xFF;
    }
}
