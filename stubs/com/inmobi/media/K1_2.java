// Stand-in for the InMobi SDK's obfuscated internal com.inmobi.media.K1_2: only the members that the code calls.
package com.inmobi.media;

public class K1_2 {
    public static void c(Object p0) {
    }

    public static void d(Object p0) {
    }

    public static void e(Object p0) {
    }

    public static void f(Object p0) {
    }

    public static void g(Object p0) {
    }
}
