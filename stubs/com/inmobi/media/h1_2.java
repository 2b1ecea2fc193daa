// Stand-in for the InMobi SDK's obfuscated internal com.inmobi.media.h1_2: only the members that the code calls.
package com.inmobi.media;

public class h1_2 {
    public static void a(Object p0, Object p1) {
    }
}
