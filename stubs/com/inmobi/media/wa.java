// Stand-in for the InMobi SDK's obfuscated internal com.inmobi.media.wa: only the members that the code calls.
package com.inmobi.media;

public class wa {
    public static void a(Object p0, Object p1) {
    }

    public static void a(Object p0, Object p1, Object p2, Object p3) {
    }

    public static void b(Object p0, Object p1) {
    }

    public static void b(Object p0, Object p1, Object p2, Object p3) {
    }
}
