// Stand-in for the InMobi SDK's obfuscated internal com.inmobi.media.Ua: only the members that the code calls.
package com.inmobi.media;

public class Ua {
    public static void a(Object p0, Object p1, Object p2) {
    }

    public static void a(Object p0, Object p1, Object p2, Object p3) {
    }

    public static void b(Object p0, Object p1, Object p2) {
    }

    public static void b(Object p0, Object p1, Object p2, Object p3) {
    }

    public static void c(Object p0, Object p1, Object p2) {
    }
}
