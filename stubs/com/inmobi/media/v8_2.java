// Stand-in for the InMobi SDK's obfuscated internal com.inmobi.media.v8_2: only the members that the code calls.
package com.inmobi.media;

public class v8_2 {
    public static void B(Object p0, Object p1) {
    }

    public static void C(Object p0) {
    }

    public static void x(Object p0, Object p1) {
    }

    public static void y(Object p0) {
    }

    public static void z(Object p0) {
    }
}
