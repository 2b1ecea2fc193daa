// Stand-in for the InMobi SDK's obfuscated internal com.inmobi.media.s_2: only the members that the code calls.
package com.inmobi.media;

public class s_2 {
    public static void b(Object p0, Object p1) {
    }

    public static void d() {
    }

    public static void d(Object p0, Object p1) {
    }

    public static void e() {
    }
}
