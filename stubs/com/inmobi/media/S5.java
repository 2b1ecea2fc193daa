// Stand-in for the InMobi SDK's obfuscated internal com.inmobi.media.S5: only the members that the code calls.
package com.inmobi.media;

public class S5 {
    public static void A(Object p0) {
    }

    public static void B(Object p0, Object p1) {
    }

    public static void x(Object p0) {
    }

    public static void y(Object p0, Object p1) {
    }

    public static void z(Object p0) {
    }
}
