// Stand-in for ExoPlayer's DefaultLoadControl (obfuscated l3.i_2): only the members that the code calls.
package l3;

public class i_2 {
    public i_2(d4.p_2 allocator, int minBufferMs, int maxBufferMs, int bufferForPlaybackMs, int bufferForPlaybackAfterRebufferMs) {
    }

    /** Checks that value is at least min (the SDK's assertGreaterOrEqual). */
    public static void a(int value, int min, String name, String minName) {
        if (value < min) {
            throw new IllegalArgumentException(name + " cannot be less than " + minName);
        }
    }
}
