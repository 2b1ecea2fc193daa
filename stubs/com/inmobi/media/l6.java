// Stand-in for the InMobi SDK's obfuscated internal com.inmobi.media.l6: only the members that the code calls.
package com.inmobi.media;

public class l6 {
    public static void a(Object p0, Object p1) {
    }
}
