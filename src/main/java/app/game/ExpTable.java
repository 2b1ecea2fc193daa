package app.game;

import app.replay.StartupAction;

/**
 * Static level table; the arrays are filled by the startup action run in the
 * static initializer.
 */
public abstract class ExpTable {
    public static int[] thresholds;
    public static int[] rewards;
    public static String[] labels;

    static {
        AppHelper.callSafely(new StartupAction(10), false);
    }

    /** Counts the thresholds that {@code expAmount} has reached. */
    public static int countThresholdsReached(int expAmount) {
        int[] arr = thresholds;
        int count = 0;

        // This counts every match rather than stopping at the first miss, so it does not rely on
        // order. E.g. thresholds {0, 100, 250} and 120 exp give 2.
        for (int threshold : arr) {
            if (expAmount >= threshold) {
                ++count;
            }
        }

        return count;
    }

    /**
     * Threshold for a level, clamped to the last entry; {@code Integer.MIN_VALUE}
     * for levels below 1.
     */
    public static int thresholdFor(int level) {
        int idx = level - 1;
        if (idx < 0) {
            // Below level 1 any exp amount meets the threshold.
            return Integer.MIN_VALUE;
        } else {
            int[] arr = thresholds;
            // Levels past the table reuse the last threshold, e.g. with 10 entries level 15 reads
            // index 9.
            int idx2 = idx < arr.length ? idx : arr.length - 1;
            return arr[idx2];
        }
    }
}
