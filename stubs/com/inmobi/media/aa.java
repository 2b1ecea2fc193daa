// Stand-in for the InMobi SDK's obfuscated internal com.inmobi.media.aa: only the members that the code calls.
package com.inmobi.media;

public class aa {
    public static void a(Object p0) {
    }

    public static void b(Object p0) {
    }
}
