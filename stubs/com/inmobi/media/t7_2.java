// Stand-in for the InMobi SDK's obfuscated internal com.inmobi.media.t7_2: only the members that the code calls.
package com.inmobi.media;

public class t7_2 {
    public static void a(Object p0) {
    }

    public static void b(Object p0) {
    }

    public static void d(Object p0) {
    }
}
