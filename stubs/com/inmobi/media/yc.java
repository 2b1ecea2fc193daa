// Stand-in for the InMobi SDK's obfuscated internal com.inmobi.media.yc: only the members that the code calls.
package com.inmobi.media;

public class yc {
    public static void a(Object p0, Object p1) {
    }
}
