/*
 * Static helpers backed by one XorShiftRandom, seeded once from java.util.Random when the class
 * loads.
 */
package geom;

import java.util.Random;

public abstract class RandomUtil {

    public static final XorShiftRandom random;

    public static int nextIntBetween(final int min, final int max) {
        // Both bounds are inclusive: min 3 and max 5 give 3 plus a value in 0..2.
        return min + (int)random.nextLong(max-min+1);
    }

    public static int nextIntUpTo(final int maximum) {
        return (int)random.nextLong(maximum+1);
    }

    public static double nextUnit() {
        return random.nextFloat();
    }

    public static double safeAsin(final double value) {
        // Out-of-range input is clamped, so Math.asin never returns NaN here.
        if(value >= 1.0) {
            return Math.PI/2.0;
        }
        else{
            if(value <= -1.0) {
                return-Math.PI/2.0;
            }
            else{
                return Math.asin(value);
            }
        }
    }

    static{
        random = new XorShiftRandom();
        random.setSeed(new Random().nextLong());
    }
}
