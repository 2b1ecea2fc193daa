// Stand-in for the InMobi SDK's obfuscated internal com.inmobi.media.X5_2: only the members that the code calls.
package com.inmobi.media;

public class X5_2 {
    public static void a(Object p0) {
    }

    public static void a(Object p0, Object p1) {
    }

    public static void a(Object p0, Object p1, Object p2) {
    }

    public static void b(Object p0) {
    }

    public static void b(Object p0, Object p1) {
    }

    public static void b(Object p0, Object p1, Object p2) {
    }

    public static void c(Object p0) {
    }

    public static void c(Object p0, Object p1, Object p2) {
    }

    public static void d(Object p0, Object p1, Object p2) {
    }
}
