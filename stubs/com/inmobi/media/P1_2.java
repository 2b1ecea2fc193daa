// Stand-in for the InMobi SDK's obfuscated internal com.inmobi.media.P1_2: only the members that the code calls.
package com.inmobi.media;

public class P1_2 {
    public static void y(Object p0, Object p1) {
    }

    public static void z(Object p0, Object p1) {
    }
}
