/*
 * A Random subclass whose overridden generators all draw from nextLong, which advances the two
 * state words s0 and s1. setSeed must give that state a nonzero start.
 */
package geom;

import java.util.Random;

/**
 * Implements a pseudo-random number generator (PRNG) using the XorShift128+ algorithm.
 */
public final class XorShiftRandom extends Random {

    public long s0;
    public long s1;


    public final void setSeed(long seed) {
        // A zero seed would stay zero through every mixing step, leaving both state words zero and
        // nextLong returning 0 forever.
        if (seed == 0) {
            seed = Long.MIN_VALUE;
        }

        seed = (seed ^ (seed >>> 33)) * 0xff51afd7ed558ccdL;
        seed = (seed ^ (seed >>> 33)) * 0xc4ceb9fe1a85ec53L;
        seed = (seed ^ (seed >>> 33));

        s0 = seed;

        seed = (seed ^ (seed >>> 33)) * 0xff51afd7ed558ccdL;
        seed = (seed ^ (seed >>> 33)) * 0xc4ceb9fe1a85ec53L;
        seed = (seed ^ (seed >>> 33));

        s1 = seed;
    }

    public final int next(final int bits) {
        return (int)(nextLong() & ((1L << bits) - 1));
    }

    public final boolean nextBoolean() {
        return(nextLong() & 1) != 0;
    }

    public final void nextBytes(final byte[] buffer) {
        int remaining = buffer.length;

        while (remaining != 0) {
            int count = (remaining < 8) ? remaining: 8;

            long bits = nextLong();
            remaining -= count;

            while (count-- != 0) {
                // Each chunk is filled from its high index down, taking the long's low byte first.
                // A 10-byte buffer gets indices 2 to 9 from the first long and 0 to 1 from the
                // second.
                buffer[remaining + count] = (byte)bits;
                bits >>= 8;
            }
        }
    }

    public final double nextDouble() {
        // The top 53 bits, scaled by 2^-53, give a double in [0,1).
        return (nextLong() >>> 11) * 0x1.0p-53;
    }

    public final int nextInt(final int bound) {
        return (int)nextLong(bound);
    }

    public final int nextInt() {
        return (int)nextLong();
    }

    public final long nextLong() {
        final long x = s0;
        final long y = s1;

        s0 = y;
        return(s1 = (((x ^ (x << 23)) ^ y) ^ ((x ^ (x << 23)) >>> 17) ^ (y >>> 26)))+y;
    }

    public final long nextLong(final long bound) {
        if(bound <= 0) {
            throw new IllegalArgumentException("n must be positive");
        }
        else{
            long l;
            long value;

            do {
                value = nextLong() >>> 1;
                l = value % bound;
            }
            while (bound - 1 + (value - l) < 0);

            return l;
        }
    }
}
