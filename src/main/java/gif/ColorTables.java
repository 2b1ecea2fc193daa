package gif;

/**
 * The palette a quantizer starts from: index 0 transparent, then a 6x6x6 RGB cube, then greys.
 * Colours are RGBA8888.
 */
public final class ColorTables {
    public static final int[] DEFAULT_PALETTE = new int[256];

    static {
        int i = 1;
        for (int r = 0; r < 6; r++)
            for (int g = 0; g < 6; g++)
                for (int b = 0; b < 6; b++)
                    DEFAULT_PALETTE[i++] = (r * 51) << 24 | (g * 51) << 16 | (b * 51) << 8 | 0xFF;
        // 39 greys between the cube's grey steps
        for (int k = 0; i < 256; k++, i++) {
            int v = (k + 1) * 255 / 40;
            DEFAULT_PALETTE[i] = v << 24 | v << 16 | v << 8 | 0xFF;
        }
    }

    private ColorTables() {
    }
}
