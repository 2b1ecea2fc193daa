// Stand-in for the InMobi SDK's obfuscated internal com.inmobi.media.Ca: only the members that the code calls.
package com.inmobi.media;

public class Ca {
    public static void a(Object p0) {
    }

    public static void b(Object p0) {
    }
}
