// Stand-in for the InMobi SDK's obfuscated internal com.inmobi.media.Q3_2: only the members that the code calls.
package com.inmobi.media;

public class Q3_2 {
    public static boolean a(Object p0, Object p1, Object p2) {
        return false;
    }

    public static boolean b(Object p0, Object p1, Object p2) {
        return false;
    }

    public static boolean c(Object p0, Object p1, Object p2) {
        return false;
    }

    public static boolean d(Object p0, Object p1, Object p2) {
        return false;
    }
}
