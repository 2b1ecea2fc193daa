package gif;

import com.badlogic.gdx.utils.IntIntMap;

import java.util.Comparator;

/**
 * Helpers for building a palette from a frame's colours.
 */
public final class ColorQuantizer {
    /** Lookup from a 15-bit colour to its nearest colour of ColorTables.DEFAULT_PALETTE. */
    public static final byte[] INITIAL_COLORS = new byte[0x8000];

    /** Most frequent colour first; equal counts by colour value. */
    public static final Comparator<IntIntMap.Entry> BY_COUNT = new Comparator<IntIntMap.Entry>() {
        @Override
        public int compare(IntIntMap.Entry a, IntIntMap.Entry b) {
            if (a.value != b.value)
                return a.value > b.value ? -1 : 1;
            return Integer.compare(a.key, b.key);
        }
    };

    static {
        // The cube entries of DEFAULT_PALETTE start at index 1, ordered R, G, B.
        for (int r5 = 0; r5 < 32; r5++) {
            int r = Math.round((r5 << 3 | r5 >>> 2) / 51.0F);
            for (int g5 = 0; g5 < 32; g5++) {
                int g = Math.round((g5 << 3 | g5 >>> 2) / 51.0F);
                for (int b5 = 0; b5 < 32; b5++) {
                    int b = Math.round((b5 << 3 | b5 >>> 2) / 51.0F);
                    INITIAL_COLORS[r5 << 10 | g5 << 5 | b5] = (byte) (1 + r * 36 + g * 6 + b);
                }
            }
        }
    }

    private ColorQuantizer() {
    }
}
