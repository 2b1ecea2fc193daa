// Stand-in for the InMobi SDK's obfuscated internal com.inmobi.media.Ya: only the members that the code calls.
package com.inmobi.media;

public class Ya {
    public static void a(Object p0) {
    }

    public static void b(Object p0) {
    }

    public static void c(Object p0) {
    }
}
